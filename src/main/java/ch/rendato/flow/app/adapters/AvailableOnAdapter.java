/*
 * Backs a RecyclerView of cycle toggles that picks which cycles a scene belongs to. The cycle list
 * is copied once in the constructor. The selection lives in a set of ids that selectCycle,
 * unselectAll and the row holders change, and getSelectedCycles reads back. A tap toggles the
 * circle first and then mirrors its new state into the set, so view and set stay in step. Callers
 * that reset the selection have to notify the adapter themselves.
 */
package ch.rendato.flow.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.model.cycle.Cycle;
import ch.rendato.flow.app.time.CycleProvider;
import ch.rendato.flow.app.views.CycleCircleView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows every cycle as a round toggle; the selected ones are the cycles a scene is available in.
 * Selection is kept by cycle id, because callers pass cycle instances loaded from the database.
 */
public class AvailableOnAdapter extends RecyclerView.Adapter<AvailableOnAdapter.CycleObjectHolder> {

    /**
     * A new list built from the provider's cycles at construction; it is never reloaded.
     */
    private final List<Cycle> mCycles;
    /**
     * Holds ids, not Cycle objects, so two instances of the same stored cycle count as one
     * selection, and a repeated select adds nothing.
     */
    private final Set<Long> mSelectedCycleIds;

    /**
     * context is unused.
     */
    public AvailableOnAdapter(Context context, CycleProvider cycleProvider) {
        mCycles = new ArrayList<>(cycleProvider.getCycles());
        mSelectedCycleIds = new HashSet<>();

        // A new scene is available in the current cycle unless the user changes it.
        Cycle currentCycle = cycleProvider.getCurrentCycle();
        if (currentCycle != null) {
            selectCycle(currentCycle);
        }
    }

    /**
     * Does not notify; rows keep showing their old state until the caller notifies.
     */
    public void unselectAll() {
        mSelectedCycleIds.clear();
    }

    /**
     * Does not notify; the caller does once all cycles are selected.
     */
    public void selectCycle(Cycle cycle) {
        mSelectedCycleIds.add(cycle.getId());
    }

    /**
     * The selected cycles in display order.
     */
    public List<Cycle> getSelectedCycles() {
        // Walks mCycles rather than the id set, so the result follows list order and leaves out
        // any selected id with no listed cycle. For example, a selected id 7 with no cycle 7 shown
        // is dropped.
        List<Cycle> selectedCycles = new ArrayList<>();
        for (Cycle cycle : mCycles) {
            if (mSelectedCycleIds.contains(cycle.getId())) {
                selectedCycles.add(cycle);
            }
        }
        return selectedCycles;
    }

    /**
     * Called by the holder after a tap; removing an id that is not selected does nothing.
     */
    private void setCycleSelected(Cycle cycle, boolean selected) {
        if (selected) {
            mSelectedCycleIds.add(cycle.getId());
        } else {
            mSelectedCycleIds.remove(cycle.getId());
        }
    }

    @Override
    public CycleObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.i_available_on, parent, false);
        return new CycleObjectHolder(v, this);
    }

    @Override
    public void onBindViewHolder(CycleObjectHolder holder, int position) {
        Cycle cycle = mCycles.get(position);
        // Selection is looked up by id on every bind, so a recycled holder shows the state of its
        // new cycle.
        holder.setCycleData(cycle, mSelectedCycleIds.contains(cycle.getId()));
    }

    @Override
    public int getItemCount() {
        return mCycles.size();
    }

    public static class CycleObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CycleCircleView mCircle;
        Cycle mCycle;
        AvailableOnAdapter mAdapter;

        public CycleObjectHolder(View itemView, AvailableOnAdapter adapter) {
            super(itemView);
            mAdapter = adapter;
            mCircle = (CycleCircleView) itemView.findViewById(R.id.i_available_on_circle);
            mCircle.setOnClickListener(this);
        }

        public void setCycleData(Cycle cycle, boolean selected) {
            mCycle = cycle;
            mCircle.setText(cycle.getName());
            mCircle.setActive(selected);
        }

        @Override
        public void onClick(View view) {
            // The circle is toggled first and then read back, so the set takes whatever state the
            // view ends up in.
            mCircle.toggleActive();
            mAdapter.setCycleSelected(mCycle, mCircle.getActive());
        }
    }
}
