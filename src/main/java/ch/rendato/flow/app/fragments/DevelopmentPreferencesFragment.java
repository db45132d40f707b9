/*
 * Shows two developer switches, for the debug view and for always showing hints, as a list of
 * BooleanPreference rows. Each row is an anonymous subclass that maps setEnabled and getEnabled
 * onto one matching FlowPreferences setter and getter pair. BooleanPreferenceAdapter both supplies
 * the rows and receives the list's clicks, so toggling happens in the adapter.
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

public class DevelopmentPreferencesFragment extends SuperFragment implements AdapterView.OnItemClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout mainLayout = (LinearLayout)inflater.inflate(R.layout.f_development_preferences, container, false);

        List<BooleanPreference> booleanPrefsList = new ArrayList<>();
        // Each entry pairs a title and subtitle string with the FlowPreferences setter and getter
        // it reads and writes. The adapter only calls these two methods and does not touch the
        // preferences object directly.
        booleanPrefsList.add(new BooleanPreference(R.string.i_preferene_dev_debug_title, R.string.i_preferene_dev_debug_subtitle) {
            @Override
            public void setEnabled(FlowPreferences preferences, boolean isEnabled) {
                preferences.setDebugViewEnabled(isEnabled);
            }

            @Override
            public boolean getEnabled(FlowPreferences preferences) {
                return preferences.isDebugViewEnabled();
            }
        });

        booleanPrefsList.add(new BooleanPreference(R.string.i_preferene_dev_always_show_hints_title, R.string.i_preferene_dev_always_show_hints_subtitle) {
            @Override
            public void setEnabled(FlowPreferences preferences, boolean isEnabled) {
                preferences.setAlwaysShowHints(isEnabled);
            }

            @Override
            public boolean getEnabled(FlowPreferences preferences) {
                return preferences.isAlwaysShowHintsEnabled();
            }
        });

        // The list order here is the display order.
        BooleanPreferenceAdapter preferencesAdapter = new BooleanPreferenceAdapter(getContext(), booleanPrefsList);

        ListView preferencesList = (ListView)mainLayout.findViewById(R.id.f_cycle_preferences_list);
        // The adapter, not this fragment, is set as the click listener, so a tap is handled
        // through the preference pair for that row.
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
     * Left empty because the list's clicks were given to the adapter in onCreateView.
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
        return context.getString(R.string.i_preference_dev_title);
    }

}
