/*
 * Shows a read-only preview of a theme: its name in a text view and its colours on the background
 * view. onResume takes the theme id from the arguments and loads it from the database, or falls
 * back to a gray theme labelled UNKNOWN. The screen has a toolbar but no actions.
 */
package ch.rendato.flow.app.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.model.theme.Theme;
import ch.rendato.flow.app.views.BackgroundView;

public class ThemeViewFragment extends SuperFragment {

    public static final String EXTRA_THEME_ID = "extrathemeid";

    private BackgroundView mBackgroundView;
    private TextView mNameTextView;

    private Theme mTheme;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(R.layout.f_theme_view, container, false);

        mBackgroundView = (BackgroundView) mainLayout.findViewById(R.id.f_theme_backgroundview);
        mNameTextView = (TextView) mainLayout.findViewById(R.id.f_theme_view_name);

        return mainLayout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Unlike the editor, the theme is loaded again on every resume, so changes made since it
        // was last shown appear.
        if (getArguments() != null && getArguments().containsKey(EXTRA_THEME_ID)) {
            long themeId = getArguments().getLong(EXTRA_THEME_ID);
            mTheme = getApplication().getFlowDatabase().getThemeById(themeId);
            mNameTextView.setText(mTheme.getName());
        } else {
            mTheme = new Theme("", Color.GRAY, Color.GRAY, Color.GRAY, true);
            mNameTextView.setText("UNKNOWN");
        }
        mBackgroundView.setTheme(mTheme);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.f_theme_view_title);
    }

    @Override
    public int getNumberOfActions() {
        return 0;
    }

    @Override
    public int getActionResId(int index) {
        // With zero actions the valid index range 0..-1 is empty, so a caller that respects
        // getNumberOfActions never asks for this.
        return -1;
    }
}
