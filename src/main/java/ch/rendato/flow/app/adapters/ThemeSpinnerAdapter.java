/*
 * Supplies the theme spinner with the themes read from the application's FlowDatabase and shows
 * each by name, both in the closed spinner and in its drop-down list. getIndexForTheme turns a
 * stored theme id into a position, which lets a caller preselect the cycle's current theme.
 */
package ch.rendato.flow.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.model.theme.Theme;

import java.util.List;

/**
 * All themes in name order for the cycle's theme spinner.
 */
public class ThemeSpinnerAdapter extends BaseAdapter {

    private final LayoutInflater mLayoutInflater;
    /**
     * Fixed at construction; themes changed later show only in a new adapter.
     */
    private final List<Theme> mThemes;

    public ThemeSpinnerAdapter(Context context) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded here on the calling thread, because the caller selects a position right after
        // construction.
        mThemes = ((FlowApplication) context.getApplicationContext()).getFlowDatabase().getThemes();
    }

    /**
     * Returns the position of the theme with that id, or -1 when it is not listed.
     */
    public int getIndexForTheme(long themeId) {
        // Linear scan by id where the first match wins, e.g. ids [2, 4, 8] with 8 give 2.
        for (int i = 0; i < mThemes.size(); i++) {
            if (mThemes.get(i).getId() == themeId) {
                return i;
            }
        }
        // -1 is not a valid spinner position, so the caller has to handle it before selecting.
        return -1;
    }

    @Override
    public int getCount() {
        return mThemes.size();
    }

    @Override
    public Theme getItem(int position) {
        return mThemes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed view and the drop-down rows use the platform's two item layouts; both have
        // text1, which getTextView fills.
        return getTextView(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getTextView(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View getTextView(int layoutResId, int position, View convertView, ViewGroup parent) {
        // Inflates only when no view is offered for reuse; the name below is written on every
        // call.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(layoutResId, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mThemes.get(position).getName());
        return convertView;
    }
}
