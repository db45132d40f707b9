/*
 * Backs the cycle settings list: each row shows a cycle's name and the time it starts. The cycles
 * are read from the application's FlowDatabase in the constructor and are not re-read, so a change
 * to the cycles shows only in a newly built adapter.
 */
package ch.rendato.flow.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.model.cycle.Cycle;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.List;
import java.util.Locale;

/**
 * Lists all cycles in start-time order, each with the time it starts at.
 */
public class CyclePreferenceAdapter extends BaseAdapter {

    private final LayoutInflater mLayoutInflater;
    private final List<Cycle> mCycles;

    public CyclePreferenceAdapter(Context context) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded once; the fragment builds a new adapter each time its view is created.
        mCycles = ((FlowApplication) context.getApplicationContext()).getFlowDatabase().getCycles();
    }

    @Override
    public int getCount() {
        return mCycles.size();
    }

    @Override
    public Cycle getItem(int position) {
        return mCycles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; both texts are overwritten below.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.i_cycle_prefs, parent, false);
        }

        Cycle cycle = mCycles.get(position);
        TextView titleTextView = (TextView) convertView.findViewById(R.id.i_cycle_prefs_title);
        titleTextView.setText(cycle.getName());

        // Start time on a twelve-hour clock, e.g. half past seven in the morning prints as "07:30
        // AM". Locale.US keeps the marker in English, and the formatter is rebuilt on every call.
        DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("hh:mm aa").withLocale(Locale.US);
        TextView subtitleTextView = (TextView) convertView.findViewById(R.id.i_cycle_prefs_subtitle);
        subtitleTextView.setText(timeFormatter.print(cycle.getStartsAt()));

        return convertView;
    }
}
