/*
 * Lists the stored cycles through CyclePreferenceAdapter and routes the user to CycleFragment. The
 * single toolbar action opens it with no arguments, which is create mode. Tapping a row opens it
 * with that row's cycle id, which is edit mode. Navigation casts the context to MainActivity and
 * pushes the new fragment onto it.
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
import ch.rendato.flow.app.adapters.CyclePreferenceAdapter;
import ch.rendato.flow.app.model.cycle.Cycle;

public class CyclePreferencesFragment extends SuperFragment implements AdapterView.OnItemClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout mainLayout = (RelativeLayout)inflater.inflate(R.layout.f_cycle_preferences, container, false);

        ListView listView = (ListView)mainLayout.findViewById(R.id.f_cycle_preferences_list);

        CyclePreferenceAdapter cyclePreferenceAdapter = new CyclePreferenceAdapter(getContext());
        listView.setAdapter(cyclePreferenceAdapter);
        // The fragment itself handles row taps through onItemClick.
        listView.setOnItemClickListener(this);

        return mainLayout;
    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.i_preference_cycle_title);
    }

    @Override
    public int getNumberOfActions() {
        return 1;
    }

    /**
     * Index is ignored because there is only one action. A fresh CycleFragment without arguments
     * opens the blank create form.
     */
    @Override
    public void onActionClicked(int index) {
        ((MainActivity)getContext()).push(new CycleFragment());
    }

    @Override
    public int getActionResId(int index) {
        return R.drawable.ic_action_new;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CyclePreferenceAdapter cyclePreferenceAdapter = (CyclePreferenceAdapter)parent.getAdapter();
        // The row position maps straight to the adapter item, so the tapped row's cycle is the one
        // edited.
        Cycle cycle = cyclePreferenceAdapter.getItem(position);

        long cycleId = cycle.getId();

        CycleFragment cycleFragment = new CycleFragment();
        Bundle bundle = new Bundle();
        // Only the id is passed. CycleFragment looks the cycle up in the database again.
        bundle.putLong(CycleFragment.EXTRA_CYCLE_ID, cycleId);
        cycleFragment.setArguments(bundle);

        ((MainActivity)getContext()).push(cycleFragment);
    }
}
