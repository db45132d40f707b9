/*
 * Shows a list of on/off preferences and is also its own click listener. Each value is read from
 * the application's FlowPreferences whenever a row is bound and is never cached, so a row shows
 * the stored value as of its last bind. A click writes the flipped value and notifies, which makes
 * getView redraw the check.
 */
package ch.rendato.flow.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.prefs.BooleanPreference;
import ch.rendato.flow.app.prefs.FlowPreferences;

import java.util.List;

/**
 * One row per BooleanPreference, in list order, with a check showing its stored value. Also the
 * list's click listener: a row tap flips that preference.
 */
public class BooleanPreferenceAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private final LayoutInflater mLayoutInflater;
    /**
     * The caller's list is kept as passed; row order and count follow it.
     */
    private final List<BooleanPreference> mBooleanPreferences;
    private final FlowPreferences mFlowPreferences;

    public BooleanPreferenceAdapter(Context context, List<BooleanPreference> booleanPreferences) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBooleanPreferences = booleanPreferences;
        // The application context must be a FlowApplication, or this cast throws
        // ClassCastException.
        mFlowPreferences = ((FlowApplication) context.getApplicationContext()).getFlowPreferences();
    }

    @Override
    public int getCount() {
        return mBooleanPreferences.size();
    }

    @Override
    public BooleanPreference getItem(int position) {
        return mBooleanPreferences.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below, including the check state, is set on each call.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.i_boolean_preference, parent, false);
        }

        BooleanPreference booleanPreference = mBooleanPreferences.get(position);
        TextView titleTextView = (TextView) convertView.findViewById(R.id.i_boolean_preference_title);
        titleTextView.setText(booleanPreference.getTitleResId());
        TextView subtitleTextView = (TextView) convertView.findViewById(R.id.i_boolean_preference_subtitle);
        subtitleTextView.setText(booleanPreference.getSubtitleResId());
        // The check only shows the value; it takes no clicks, so the row click reaches
        // onItemClick.
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.i_boolean_preference_checkbox);
        checkBox.setChecked(booleanPreference.getEnabled(mFlowPreferences));

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BooleanPreference booleanPreference = mBooleanPreferences.get(position);
        // Reads the stored value and writes its negation, e.g. a stored true becomes false.
        booleanPreference.setEnabled(mFlowPreferences, !booleanPreference.getEnabled(mFlowPreferences));
        // Needed because the check box is updated only in getView; without it the row would keep
        // showing the old value.
        notifyDataSetChanged();
    }
}
