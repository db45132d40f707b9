/*
 * Supplies the scene spinner with the vibes read from the application's FlowDatabase and shows
 * each by name, both in the closed spinner and in its drop-down. getIndexForScene maps a stored
 * vibe id back to a spinner position, so a caller can preselect the saved scene.
 */
package ch.rendato.flow.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.model.vibe.Vibe;

import java.util.List;

/**
 * All scenes (vibes) in name order for the alarm's scene spinner.
 */
public class SceneSpinnerAdapter extends BaseAdapter {

    private final LayoutInflater mLayoutInflater;
    /**
     * Fixed at construction; later database changes need a new adapter.
     */
    private final List<Vibe> mVibes;

    public SceneSpinnerAdapter(Context context) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded here on the calling thread, because the caller selects a position right after
        // construction.
        mVibes = ((FlowApplication) context.getApplicationContext()).getFlowDatabase().getVibes();
    }

    /**
     * Returns the position of the scene with that id, or -1 when it is not listed.
     */
    public int getIndexForScene(long vibeId) {
        // Linear scan by id where the first match wins, e.g. ids [3, 5, 9] with 5 give 1.
        for (int i = 0; i < mVibes.size(); i++) {
            if (mVibes.get(i).getId() == vibeId) {
                return i;
            }
        }
        // -1 is not a valid spinner position, so the caller has to handle it before selecting.
        return -1;
    }

    @Override
    public int getCount() {
        return mVibes.size();
    }

    @Override
    public Vibe getItem(int position) {
        return mVibes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner and the drop-down use the platform's two item layouts; both contain
        // text1, which getTextView fills.
        return getTextView(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getTextView(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View getTextView(int layoutResId, int position, View convertView, ViewGroup parent) {
        // Inflates only when no view is offered for reuse; the name below is set on every call.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(layoutResId, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mVibes.get(position).getName());
        return convertView;
    }
}
