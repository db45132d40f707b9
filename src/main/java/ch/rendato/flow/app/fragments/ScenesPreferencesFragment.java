/*
 * Lists saved scenes (vibes) and opens SceneFragment for them. Tapping a row opens it in edit mode
 * with the vibe's id under EXTRA_SCENE_ID. The single toolbar action opens it with no arguments,
 * which puts it in create mode. The list shows an empty-state text whenever the adapter has no
 * rows.
 */
package ch.rendato.flow.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.activities.MainActivity;
import ch.rendato.flow.app.adapters.VibesPreferencesAdapter;
import ch.rendato.flow.app.model.vibe.Vibe;

public class ScenesPreferencesFragment extends SuperFragment implements AdapterView.OnItemClickListener {

    private VibesPreferencesAdapter mVibesPreferencesAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for the fragment
        final RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(R.layout.f_scenes_preferences, container, false);
        final ListView vibesListview = (ListView) mainLayout.findViewById(R.id.f_scenes_preferences_list);
        // ListView shows this text in place of the list whenever the adapter reports no items.
        vibesListview.setEmptyView(mainLayout.findViewById(R.id.f_scenes_preferences_empty_text));

        vibesListview.setOnItemClickListener(this);

        // The adapter is created once per view creation; onResume does not refresh it.
        mVibesPreferencesAdapter = new VibesPreferencesAdapter(getContext());
        vibesListview.setAdapter(mVibesPreferencesAdapter);

        return mainLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Vibe vibe = mVibesPreferencesAdapter.getVibe(position);
        // Positions for which the adapter returns no vibe are ignored, and nothing is pushed.
        if(vibe != null) {

            long vibeId = vibe.getId();

            final SceneFragment sceneFragment = new SceneFragment();
            final Bundle arguments = new Bundle();
            // SceneFragment checks this key in hasPassedVibe and loads the vibe by this id, which
            // switches it to edit mode.
            arguments.putLong(SceneFragment.EXTRA_SCENE_ID, vibeId);
            sceneFragment.setArguments(arguments );
            ((MainActivity)getContext()).push(sceneFragment);
        }
    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.i_preference_scenes_title);
    }

    @Override
    public int getNumberOfActions() {
        // A single action, so getActionResId and onActionClicked ignore the index they are given.
        return 1;
    }

    @Override
    public int getActionResId(int index) {
        return R.drawable.ic_action_new;
    }

    @Override
    public void onActionClicked(int actionIndex) {
        // With no arguments, SceneFragment runs in create mode: new-scene title and a save action
        // only.
        final SceneFragment sceneFragment = new SceneFragment();
        ((MainActivity)getContext()).push(sceneFragment);
    }
}
