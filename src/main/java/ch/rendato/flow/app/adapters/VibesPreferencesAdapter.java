/*
 * Lists every vibe in a ListView with the cycles it is available in, optionally after a
 * dismissable hint row. refresh reads the hint preference and starts a background load. The load
 * fetches all vibes and, for each one, its cycles, pairing them as VibeCyclesObject entries, and
 * the result replaces the list on the main thread. While the hint is shown, row positions are
 * shifted by one. Each vibe row's subtitle lists its cycles as a comma-separated sentence.
 */
package ch.rendato.flow.app.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.database.FlowDatabase;
import ch.rendato.flow.app.model.cycle.Cycle;
import ch.rendato.flow.app.model.vibe.Vibe;
import ch.rendato.flow.app.prefs.FlowPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VibesPreferencesAdapter extends BaseAdapter {

    private final Context mContext;
    private final FlowDatabase mFlowDatabase;
    private final LayoutInflater mLayoutInflater;

    private boolean mShowFirstTimeHint;
    /**
     * Each entry pairs a vibe with its cycles, and each completed load replaces all entries.
     */
    private final List<VibeCyclesObject> mVibeCyclesObjects;
    private final FlowPreferences mFlowPreferences;

    public VibesPreferencesAdapter(Context context) {
        mContext = context;

        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mFlowDatabase = ((FlowApplication) context.getApplicationContext()).getFlowDatabase();
        mFlowPreferences = ((FlowApplication) context.getApplicationContext()).getFlowPreferences();
        mVibeCyclesObjects = new ArrayList<>();
        refresh();
    }

    public void refresh() {
        // This hint is keyed by the SCENE preference, and the row shows the scenes hint text.
        if (mFlowPreferences.shouldShowFirstTimeHint(FlowPreferences.FirstTimeHint.SCENE)) {
            mShowFirstTimeHint = true;
        } else {
            mShowFirstTimeHint = false;
        }
        // The hint row's change is announced at once; the vibes follow after the load.
        notifyDataSetChanged();
        new VibesLoader().execute();
    }

    @Override
    public int getCount() {
        int vibesCount = mVibeCyclesObjects.size();
        // Example: with four vibes and the hint shown the count is 5, with the hint at position 0.
        return mShowFirstTimeHint ? vibesCount + 1 : vibesCount;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the hint row and type 1 a vibe row. getView depends on the two types never
        // swapping a recycled view between them.
        return mShowFirstTimeHint && position == 0 ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        return mVibeCyclesObjects.get(position);
    }

    /**
     * Returns null for the hint row. Otherwise it shifts by one while the hint is shown, so
     * position 2 then gives the second vibe.
     */
    public Vibe getVibe(int position) {
        return mShowFirstTimeHint ?
                (position == 0 ? null : mVibeCyclesObjects.get(position-1).getVibe())
                : mVibeCyclesObjects.get(position).getVibe();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already has the layout for this position's type, so only its contents
        // are rebound.
        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                convertView = mLayoutInflater.inflate(R.layout.i_first_time_hint, parent, false);
            } else {
                convertView = mLayoutInflater.inflate(R.layout.i_vibe_prefs, parent, false);
            }
        }

        if (getItemViewType(position) == 0) {
            TextView hintTextView = ((TextView) convertView.findViewById(R.id.i_first_time_hint_text));
            hintTextView.setText(R.string.i_first_time_hint_text_scenes);
            // Dismissing stores the preference and refreshes, which removes the hint row and moves
            // the vibes up one position.
            convertView.findViewById(R.id.i_first_time_hint_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFlowPreferences.setShowFirstTimeHint(FlowPreferences.FirstTimeHint.SCENE, false);
                    refresh();
                }
            });
        } else {
            VibeCyclesObject vibeCyclesObject = mVibeCyclesObjects.get(mShowFirstTimeHint ? position-1 : position);
            TextView titleTextView = (TextView) convertView.findViewById(R.id.i_vibe_prefs_title);
            titleTextView.setText(vibeCyclesObject.getVibe().getName());
            TextView subtitleTextView = (TextView) convertView.findViewById(R.id.i_vibe_prefs_subtitle);

            String subtitle;
            // A vibe with no cycles gets a fixed sentence. Otherwise the cycle names are joined in
            // list order.
            if (vibeCyclesObject.getCycles().size() == 0) {
                subtitle = "Never available.";
            } else {
                subtitle = "Available during ";
                Iterator<Cycle> cycleIterator = vibeCyclesObject.getCycles().iterator();

                while (cycleIterator.hasNext()) {
                    Cycle cycle = cycleIterator.next();
                    subtitle += cycle.getName();
                    // A separator is added only when another cycle follows, so cycles A and B give
                    // "Available during A, B."
                    if (cycleIterator.hasNext()) {
                        subtitle += ", ";
                    }
                }

                subtitle += ".";
            }

            subtitleTextView.setText(subtitle);
        }

        return convertView;
    }

    /**
     * Holds a vibe together with the cycles loaded for it, so getView needs no database access.
     */
    private class VibeCyclesObject {
        private Vibe mVibe;
        private List<Cycle> mCycles;

        public VibeCyclesObject(Vibe vibe, List<Cycle> cycles) {
            mVibe = vibe;
            mCycles = cycles;
        }

        public Vibe getVibe() {
            return mVibe;
        }

        public List<Cycle> getCycles() {
            return mCycles;
        }
    }

    private class VibesLoader extends AsyncTask<Void, Void, List<VibeCyclesObject>> {

        @Override
        protected List<VibeCyclesObject> doInBackground(Void... voids) {
            List<VibeCyclesObject> vibeCyclesObjects = new ArrayList<>();

            // Makes one query for the vibes and one cycle query per vibe, so n vibes cost n+1
            // queries, all off the main thread.
            List<Vibe> vibes = mFlowDatabase.getVibes();
            for (Vibe vibe : vibes) {
                List<Cycle> cycles = mFlowDatabase.getCycles(vibe);
                vibeCyclesObjects.add(new VibeCyclesObject(vibe, cycles));
            }

            return vibeCyclesObjects;
        }

        @Override
        protected void onPostExecute(List<VibeCyclesObject> vibeCyclesObjects) {
            // Runs on the main thread. Clearing first replaces the rows instead of appending
            // duplicates on repeated refreshes.
            mVibeCyclesObjects.clear();
            mVibeCyclesObjects.addAll(vibeCyclesObjects);
            notifyDataSetChanged();
        }
    }

}
