/*
 * Lists preference entries and opens the screen each entry points to, sending users without the
 * pro licence to the upgrade screen when they pick a pro-only entry. The adapter is built in
 * onCreateView from the application's licence controller. It is refreshed on every resume and on
 * results for the two request codes, so pro-dependent rows follow licence changes. onItemClick
 * reads the clicked PreferenceModel and pushes its target fragment onto MainActivity.
 */
package ch.rendato.flow.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.activities.MainActivity;
import ch.rendato.flow.app.adapters.PreferencesAdapter;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.licencebackend.LicenceController;
import ch.rendato.flow.app.prefs.PreferenceModel;
import ch.rendato.flow.app.util.Logger;

public class PreferencesFragment extends SuperFragment implements AdapterView.OnItemClickListener {

    /**
     * Created in onCreateView; onResume and onActivityResult call refresh on it.
     */
    private PreferencesAdapter mPreferencesAdapter;

    /**
     * These two request codes mark results after which the licence state may have changed; results
     * with any other code go to the superclass instead.
     */
    private static final int REQUEST_CODE_ABOUT = 987;
    private static final int REQUEST_CODE_GO_PRO = 988;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for the fragment
        final LinearLayout mainLayout = (LinearLayout) inflater.inflate(R.layout.f_preferences, container, false);

        // The adapter gets the licence controller so its rows can reflect the current pro state.
        mPreferencesAdapter = new PreferencesAdapter(getContext(), ((FlowApplication) getContext().getApplicationContext()).getLicenceController());

        // Set up the list of items on the main page.
        final ListView mainPageListView = (ListView) mainLayout.findViewById(R.id.f_preferences_list);
        mainPageListView.setOnItemClickListener(this);
        mainPageListView.setAdapter(mPreferencesAdapter);

        return mainLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing after super.onResume re-reads the licence state each time the screen becomes
        // visible again, such as after returning from a pushed screen.
        mPreferencesAdapter.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /*
    Listener to the adapter click events. Intercepts free/pro click to show or not the change in pro
    version.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final MainActivity mainActivity = ((MainActivity) getContext());
        PreferenceModel preferenceModel = mPreferencesAdapter.getItem(position);

        // we intercept pro page case
        if (preferenceModel.isProOnly()) {
            LicenceController licenceController = ((FlowApplication)getContext().getApplicationContext()).getLicenceController();
            if (!licenceController.isProVersion()) {
                // user is not pro but wants pro info -> intercept action and present the GO PRO
                // fragment instead
                final GoProFragment goProFragment = new GoProFragment();
                mainActivity.push(goProFragment);
                // Returning here keeps the entry's target fragment from also being pushed after
                // GoProFragment.
                return;
            }
        }

        if(mainActivity != null) {
            mainActivity.push(preferenceModel.getTargetFragment());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes only refresh the adapter and skip the superclass call; the null check covers
        // a result that arrives before onCreateView has created the adapter.
        if(requestCode == REQUEST_CODE_ABOUT || requestCode == REQUEST_CODE_GO_PRO) {
            Logger.logInfo(this, "Refreshing adapter because user might have gone pro.");
            if(mPreferencesAdapter != null) {
                mPreferencesAdapter.refresh();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.a_preferences_title);
    }
}
