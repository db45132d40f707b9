/*
 * Shows three display switches as BooleanPreference rows: filtering out non-reachable items,
 * showing bulb colour and showing a status snackbar. Each row is an anonymous subclass whose
 * setEnabled and getEnabled forward to one FlowPreferences setter and getter.
 * BooleanPreferenceAdapter both fills the list and receives its clicks. Adding a switch only needs
 * another entry in the list built in onCreateView.
 */
package ch.rendato.flow.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.adapters.BooleanPreferenceAdapter;
import ch.rendato.flow.app.prefs.BooleanPreference;
import ch.rendato.flow.app.prefs.FlowPreferences;

import java.util.ArrayList;
import java.util.List;

public class DisplayPreferencesFragment extends SuperFragment implements AdapterView.OnItemClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout mainLayout = (LinearLayout)inflater.inflate(R.layout.f_display_preference, container, false);

        List<BooleanPreference> booleanPrefsList = new ArrayList<>();
        // The non-reachable filter switch reads and writes the FlowPreferences non-reachable
        // filter flag.
        booleanPrefsList.add(new BooleanPreference(R.string.i_preference_display_filternonreachable_title, R.string.i_preference_display_filternonreachable_subtitle) {
            @Override
            public void setEnabled(FlowPreferences preferences, boolean isEnabled) {
                preferences.setNonReachableFilterEnabled(isEnabled);
            }

            @Override
            public boolean getEnabled(FlowPreferences preferences) {
                return preferences.isNonReachableFilterEnabled();
            }
        });

        // The bulb colour switch maps onto setShowBulbColor and shouldShowBulbColor.
        booleanPrefsList.add(new BooleanPreference(R.string.i_preference_display_showbulbcolor_title, R.string.i_preference_display_showbulbcolor_subtitle) {
            @Override
            public void setEnabled(FlowPreferences preferences, boolean isEnabled) {
                preferences.setShowBulbColor(isEnabled);
            }

            @Override
            public boolean getEnabled(FlowPreferences preferences) {
                return preferences.shouldShowBulbColor();
            }
        });

        // The status snackbar switch maps onto setShowStatusSnackbar and shouldShowStatusSnackbar.
        booleanPrefsList.add(new BooleanPreference(R.string.i_preference_display_show_status_snackbar_title, R.string.i_preference_display_show_status_snackbar_text) {
            @Override
            public void setEnabled(FlowPreferences preferences, boolean isEnabled) {
                preferences.setShowStatusSnackbar(isEnabled);
            }

            @Override
            public boolean getEnabled(FlowPreferences preferences) {
                return preferences.shouldShowStatusSnackbar();
            }
        });

        // Rows appear in the order they were added to the list above.
        BooleanPreferenceAdapter preferencesAdapter = new BooleanPreferenceAdapter(getContext(), booleanPrefsList);

        ListView preferencesList = (ListView)mainLayout.findViewById(R.id.f_display_preferences_list);
        // Clicks go to the adapter, which owns the list and the preference pairs for each row.
        preferencesList.setOnItemClickListener(preferencesAdapter);
        preferencesList.setAdapter(preferencesAdapter);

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

    /**
     * Does nothing; the list's click listener is the adapter set in onCreateView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    public String getName(Context context) {
        // The screen title comes from a string resource resolved with the given context.
        return context.getString(R.string.i_preference_display_title);
    }

}
