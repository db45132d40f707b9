/*
 * Lists the themes stored in the app database in a ListView, with an optional dismissable hint row
 * at position 0. The constructor takes the database and preferences from the application object
 * and calls refresh. refresh reads the hint preference and starts a background load, whose result
 * replaces the theme list on the main thread and redraws. While the hint is shown, every position
 * maps to the theme one index lower. The debug-view flag, read once at construction, chooses
 * between descriptive and debug subtitles.
 */
package ch.rendato.flow.app.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.database.FlowDatabase;
import ch.rendato.flow.app.model.theme.Theme;
import ch.rendato.flow.app.prefs.FlowPreferences;

import java.util.ArrayList;
import java.util.List;

public class ThemesPreferencesAdapter extends BaseAdapter {

    private final Context mContext;
    private final FlowDatabase mFlowDatabase;
    private final LayoutInflater mLayoutInflater;

    /**
     * Filled only by ThemesLoader.onPostExecute, so it is empty until the first load completes and
     * getCount returns 0 or 1 before then.
     */
    private final List<Theme> mThemes;
    private boolean mShowFirstTimeHint;
    /**
     * Read only in the constructor and never by refresh, so a change to the preference shows up
     * only in a new adapter.
     */
    private boolean mIsDebugViewEnabled;
    private final FlowPreferences mFlowPreferences;

    public ThemesPreferencesAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFlowDatabase = ((FlowApplication) context.getApplicationContext()).getFlowDatabase();
        mFlowPreferences = ((FlowApplication) context.getApplicationContext()).getFlowPreferences();
        mThemes = new ArrayList<>();
        mIsDebugViewEnabled = mFlowPreferences.isDebugViewEnabled();
        refresh();
    }

    public void refresh() {
        if (mFlowPreferences.shouldShowFirstTimeHint(FlowPreferences.FirstTimeHint.THEMES)) {
            mShowFirstTimeHint = true;
        } else {
            mShowFirstTimeHint = false;
        }
        // The hint row's change is announced at once.
        notifyDataSetChanged();
        // Each call starts a new load, and its result replaces the whole list when it arrives.
        new ThemesLoader().execute();
    }

    @Override
    public int getCount() {
        int themesCount = mThemes.size();
        // Example: with three themes and the hint shown the count is 4, made of the hint at
        // position 0 and themes at positions 1 to 3.
        return mShowFirstTimeHint ? themesCount+1 : themesCount;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the hint row and type 1 a theme row. Declaring two view types makes the list
        // recycle each kind only into its own kind, and getView relies on this when it reuses
        // convertView without checking its layout.
        return mShowFirstTimeHint && position == 0 ? 0 : 1;
    }

    @Override
    public Theme getItem(int position) {
        // With the hint shown, position 1 maps to theme 0.
        return mThemes.get(mShowFirstTimeHint ? position-1 : position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already has the layout for this position's type, so only its contents
        // are rebound below.
        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                convertView = mLayoutInflater.inflate(R.layout.i_first_time_hint, parent, false);
            } else {
                convertView = mLayoutInflater.inflate(R.layout.i_theme, parent, false);
            }
        }

        if (getItemViewType(position) == 0) {
            TextView hintTextView = ((TextView) convertView.findViewById(R.id.i_first_time_hint_text));
            hintTextView.setText(R.string.i_first_time_hint_text_themes);
            // Dismissing stores the preference and refreshes, which removes the hint row and moves
            // every theme up one position.
            convertView.findViewById(R.id.i_first_time_hint_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFlowPreferences.setShowFirstTimeHint(FlowPreferences.FirstTimeHint.THEMES, false);
                    refresh();
                }
            });
        } else {
            final Theme theme = mThemes.get(mShowFirstTimeHint ? position-1 : position);
            TextView titleTextView = (TextView) convertView.findViewById(R.id.i_theme_prefs_title);
            titleTextView.setText(theme.getName());
            TextView subtitleTextView = (TextView) convertView.findViewById(R.id.i_theme_prefs_subtitle);
            ImageView lockView = (ImageView) convertView.findViewById(R.id.i_theme_lock_icon);

            // Both branches set a subtitle and the lock icon. INVISIBLE hides the icon on
            // modifiable themes but keeps its space in the row.
            if (theme.isModifyable()) {
                if (mIsDebugViewEnabled) {
                    subtitleTextView.setText(getDebugSubtitleText(theme));
                } else {
                    subtitleTextView.setText(R.string.i_theme_custom_subtitle);
                }
                lockView.setVisibility(View.INVISIBLE);
            } else {
                if (mIsDebugViewEnabled) {
                    subtitleTextView.setText(getDebugSubtitleText(theme));
                } else {
                    subtitleTextView.setText(R.string.i_theme_default_subtitle);
                }
                lockView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    private String getDebugSubtitleText(Theme theme) {
        // Joins the theme id with its top, middle and bottom colors, in that order.
        return "id " + theme.getId() + " tmb " + theme.getTopColor() + ", " + theme.getMiddleColor() + ", " + theme.getBottomColor();
    }

    private class ThemesLoader extends AsyncTask<Void, Void, List<Theme>> {

        @Override
        protected List<Theme> doInBackground(Void... voids) {
            // Runs off the main thread and returns a new list instead of touching mThemes.
            return mFlowDatabase.getThemes();
        }

        @Override
        protected void onPostExecute(List<Theme> themes) {
            // Runs on the main thread. Clearing before adding means repeated refreshes replace the
            // rows instead of appending duplicates.
            mThemes.clear();
            mThemes.addAll(themes);
            notifyDataSetChanged();
        }
    }
}
