/*
 * Feeds a RecyclerView grid with the vibes of the current cycle, or with a single empty card when
 * that cycle has none. onCycleChanged, called through the CycleObserver interface, stores the
 * cycle and starts a background load. When the load completes, the old rows are announced as
 * removed and the new ones as inserted. A tap applies a vibe through the application's hue
 * provider and a long press unapplies it, each optionally confirmed by a snackbar. The empty
 * card's button forwards to a listener kept in a static field, and a span-size lookup widens the
 * empty card.
 */
package ch.rendato.flow.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.database.FlowDatabase;
import ch.rendato.flow.app.model.cycle.Cycle;
import ch.rendato.flow.app.model.vibe.Vibe;
import ch.rendato.flow.app.prefs.FlowPreferences;
import ch.rendato.flow.app.time.CycleObserver;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.enums.SnackbarType;

import java.util.ArrayList;
import java.util.List;

public class VibesAdapter extends Adapter<ViewHolder> implements CycleObserver {

    private final Context mContext;
    private final FlowDatabase mFlowDatabase;
    private final FlowPreferences mFlowPreferences;

    /**
     * Null until the first onCycleChanged. onBindViewHolder reads its name for the empty card,
     * which appears only after a load started by that call.
     */
    private Cycle mCycle;
    private List<Vibe> mVibes;
    private boolean mIsDebugViewEnabled;

    /**
     * Static, so one listener is shared by all adapter instances and the static EmptyObjectHolder
     * can reach it without an adapter reference.
     */
    public static OnGoToSceneClickListener mOnGoToSceneClickedListener;
    private GridLayoutManager.SpanSizeLookup mSpanSizeLooker;

    private final static int VIEW_TYPE_VIBE = 0;
    private final static int VIEW_TYPE_EMPTY = 1;

    /**
     * Decides the rows together with mVibes: true means exactly one empty card, false means one
     * row per vibe.
     */
    private boolean mShowEmptyView = false;

    public static class VibeObjectHolder extends ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView mName;
        Vibe mVibe;
        boolean mIsDebugViewEnabled;

        public VibeObjectHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.i_vibe_title);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Stores the vibe so the click handlers act on whichever vibe this recycled holder was
         * last bound to.
         */
        public void setVibeData(Vibe vibe, boolean isDebugViewEnabled) {
            mVibe = vibe;
            mIsDebugViewEnabled = isDebugViewEnabled;

            if (!mIsDebugViewEnabled) {
                mName.setText(vibe.getName());
            } else {
                // In debug mode the database id follows the name on a second line.
                mName.setText(vibe.getName() + "\ndbid: " + vibe.getId());
            }
        }

        @Override
        public void onClick(View view) {
            ((FlowApplication) view.getContext().getApplicationContext()).getHueProvider().applyVibe(mVibe);
            // The snackbar appears only when the status-snackbar preference is on. show casts the
            // view's context to Activity, so the row must have been inflated with an Activity
            // context.
            if (((FlowApplication) view.getContext().getApplicationContext()).getFlowPreferences().shouldShowStatusSnackbar()) {
                Snackbar.with(view.getContext()).type(SnackbarType.MULTI_LINE).text(view.getContext().getString(R.string.a_flow_activated, mVibe.getName())).duration(Snackbar.SnackbarDuration.LENGTH_SHORT).show((Activity) view.getContext());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            ((FlowApplication) view.getContext().getApplicationContext()).getHueProvider().unapplyVibe(mVibe);
            if (((FlowApplication) view.getContext().getApplicationContext()).getFlowPreferences().shouldShowStatusSnackbar()) {
                Snackbar.with(view.getContext()).type(SnackbarType.MULTI_LINE).text(view.getContext().getString(R.string.a_flow_deactivated, mVibe.getName())).duration(Snackbar.SnackbarDuration.LENGTH_SHORT).show((Activity) view.getContext());
            }
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        }
    }

    public static class EmptyObjectHolder extends ViewHolder implements View.OnClickListener {

        TextView subtitleTextView;
        boolean mIsDebugViewEnabled;

        public EmptyObjectHolder(View itemView) {
            super(itemView);
            subtitleTextView = (TextView) itemView.findViewById(R.id.i_vibe_empty_subtitle);
            TextView goToScenesButton = (TextView) itemView.findViewById(R.id.i_vibe_empty_button);
            goToScenesButton.setOnClickListener(this);
        }

        /**
         * Formats the cycle name into the subtitle string. The debug flag is stored but does not
         * change the text.
         */
        public void setEmptyData(boolean isDebugViewEnabled, Context context, String cycleName) {
            mIsDebugViewEnabled = isDebugViewEnabled;

            subtitleTextView.setText(context.getString(R.string.i_vibe_empty_text, cycleName));
        }

        @Override
        public void onClick(View view) {
            // With no listener registered, the button does nothing.
            if (mOnGoToSceneClickedListener != null) {
                mOnGoToSceneClickedListener.onGoToSceneClicked();
            }
        }
    }

    public VibesAdapter(Context context, FlowDatabase flowDatabase, FlowPreferences flowPreferences) {
        mContext = context;
        mFlowDatabase = flowDatabase;
        mFlowPreferences = flowPreferences;
        mVibes = new ArrayList<>();
        // Created once, so getSpanSizeLooker always returns this same instance.
        mSpanSizeLooker = new SpanSizeLooker();
    }

    @Override
    public void onCycleChanged(Cycle cycle) {
        // The cycle must be stored before refresh, because the loader is given mCycle.
        mCycle = cycle;
        refresh();
    }

    private void refresh() {
        // Re-read on every cycle change, so a toggled preference takes effect on the next change.
        mIsDebugViewEnabled = mFlowPreferences.isDebugViewEnabled();
        // The rows shown, vibes or the empty card, stay until the load finishes.
        new VibesLoader().execute(mCycle);
    }

    private class VibesLoader extends AsyncTask<Cycle, Void, List<Vibe>> {

        @Override
        protected List<Vibe> doInBackground(Cycle... cycles) {
            // Only the first argument is read; refresh always passes exactly one cycle.
            Cycle cycle = cycles[0];
            return mFlowDatabase.getVibes(cycle);
        }

        @Override
        protected void onPostExecute(List<Vibe> vibes) {
            // Announces the removal of every row shown so far: the vibes, the empty card, or none
            // before the first load.
            if (mVibes.size() > 0) {
                notifyItemRangeRemoved(0, mVibes.size());
            } else if (mShowEmptyView) {
                notifyItemRangeRemoved(0, 1);
            }

            mVibes.clear();
            mVibes.addAll(vibes);

            // Example: a cycle with 5 vibes inserts rows 0 to 4, while a cycle with none inserts
            // the single empty card at position 0.
            if (mVibes.size() > 0) {
                mShowEmptyView = false;
                notifyItemRangeInserted(0, mVibes.size());
            } else {
                mShowEmptyView = true;
                notifyItemRangeInserted(0, 1);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;

        // VIEW_TYPE_VIBE gets the vibe layout; any other type gets the empty card.
        if (viewType == VIEW_TYPE_VIBE) {
            View vibeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.i_vibe, parent, false);
            holder = new VibeObjectHolder(vibeView);
        } else {
            View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.i_vibe_empty, parent, false);
            holder = new EmptyObjectHolder(emptyView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_VIBE) {
            ((VibeObjectHolder) holder).setVibeData(mVibes.get(position), mIsDebugViewEnabled);
        } else {
            ((EmptyObjectHolder) holder).setEmptyData(mIsDebugViewEnabled, mContext, mCycle.getName());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the flag and not on the position, because vibe rows and the
        // empty card never appear together.
        return mShowEmptyView ? VIEW_TYPE_EMPTY : VIEW_TYPE_VIBE;
    }

    @Override
    public int getItemCount() {
        // Matches the ranges announced in onPostExecute: 1 for the empty card, otherwise the
        // number of vibes.
        return mShowEmptyView ? 1 : mVibes.size();
    }

    public interface VibeClickListener {
        public void onVibeClicked(int position, View view, Vibe vibe);
        public void onVibeLongClicked(int position, View view, Vibe vibe);
    }

    public interface OnGoToSceneClickListener {
        public void onGoToSceneClicked();
    }

    public void setOnGoToSceneClickedListener(OnGoToSceneClickListener listener) {
        mOnGoToSceneClickedListener = listener;
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLooker() {
        return mSpanSizeLooker;
    }

    private class SpanSizeLooker extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            // The empty card takes 2 spans and each vibe takes 1. How much of a row that fills
            // depends on the layout manager's span count.
            return getItemViewType(position) == VIEW_TYPE_VIBE ? 1 : 2;
        }
    }
}
