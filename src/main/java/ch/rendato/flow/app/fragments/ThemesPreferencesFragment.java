/*
 * Lists themes through ThemesPreferencesAdapter and sends the user on to create, edit or view one.
 * The single toolbar action pushes a ThemeFragment without arguments, which puts it in create
 * mode. Tapping a row pushes a ThemeFragment with the theme's id when the theme is modifiable, and
 * a read-only ThemeViewFragment otherwise. Each new screen is shown with MainActivity.push on the
 * hosting context.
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
import ch.rendato.flow.app.activities.MainActivity;
import ch.rendato.flow.app.adapters.ThemesPreferencesAdapter;
import ch.rendato.flow.app.model.theme.Theme;

public class ThemesPreferencesFragment extends SuperFragment implements AdapterView.OnItemClickListener {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout mainLayout = (LinearLayout) inflater.inflate(R.layout.f_themes_preferences, container, false);

        ListView listView = (ListView) mainLayout.findViewById(R.id.f_themes_preferences_list);

        // The adapter is created each time the view is built, and onItemClick reads it back from
        // the list.
        ThemesPreferencesAdapter themesPreferencesAdapter = new ThemesPreferencesAdapter(getContext());
        listView.setAdapter(themesPreferencesAdapter);
        listView.setOnItemClickListener(this);

        return mainLayout;
    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.i_preference_themes_title);
    }

    @Override
    public int getNumberOfActions() {
        return 1;
    }

    @Override
    public int getActionResId(int index) {
        // The index is ignored because getNumberOfActions reports exactly one action.
        return R.drawable.ic_action_new;
    }

    @Override
    public void onActionClicked(int index) {
        ((MainActivity)getContext()).push(new ThemeFragment());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Go to Theme Fragment
        Theme theme = ((ThemesPreferencesAdapter) parent.getAdapter()).getItem(position);
        // The theme's modifiable flag chooses between the editor and the read-only view.
        if (theme.isModifyable()) {
            ThemeFragment themeFragment = new ThemeFragment();
            Bundle arguments = new Bundle();
            // With the id present, ThemeFragment opens in edit mode and also offers delete.
            arguments.putLong(ThemeFragment.EXTRA_THEME_ID, theme.getId());
            themeFragment.setArguments(arguments);
            ((MainActivity) getContext()).push(themeFragment);
        } else {
            ThemeViewFragment themeFragment = new ThemeViewFragment();
            Bundle arguments = new Bundle();
            // The key is the viewer's own constant; it holds the same string as the editor's.
            arguments.putLong(ThemeViewFragment.EXTRA_THEME_ID, theme.getId());
            themeFragment.setArguments(arguments);
            ((MainActivity) getContext()).push(themeFragment);
        }
    }
}
