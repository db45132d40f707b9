/*
 * Main screen showing the current cycle's name, the time left until the next cycle, a time dial
 * and a two-column grid of vibes. On resume it registers itself and the dial with CycleProvider,
 * pushes the current time at once, and applies the current cycle without animation. On pause it
 * unregisters all three. Later cycle changes are animated through an AnimationQueue that staggers
 * the title, subtitle and grid. Each time change rewrites the dial text and the countdown
 * subtitle.
 */
package ch.rendato.flow.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.activities.MainActivity;
import ch.rendato.flow.app.adapters.VibesAdapter;
import ch.rendato.flow.app.animation.SwitchOutAnimator;
import ch.rendato.flow.app.animation.queueable.AnimationQueue;
import ch.rendato.flow.app.animation.queueable.AnimationSet;
import ch.rendato.flow.app.animation.queueable.FlowingRecyclerChangeAnimation;
import ch.rendato.flow.app.animation.queueable.FlowingTextChangeAnimation;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.model.cycle.Cycle;
import ch.rendato.flow.app.time.CycleObserver;
import ch.rendato.flow.app.time.CycleProvider;
import ch.rendato.flow.app.time.TimeObserver;
import ch.rendato.flow.app.util.TimeStringUtil;
import ch.rendato.flow.app.views.TimeDialView;

import java.util.Locale;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class FlowFragment extends SuperFragment implements CycleObserver, TimeObserver, VibesAdapter.OnGoToSceneClickListener {

    private RecyclerView mVibesRecycler;
    private TextView mCycleTitle;
    private TextView mCycleSubtitle;
    private TextView mTimeDialTextView;

    private VibesAdapter mVibesAdapter;
    private TimeDialView mTimeDialView;
    /**
     * Set true in onResume just before the current cycle is applied, so that first update skips
     * animation. It is cleared on use.
     */
    private boolean mIsFirstRun = false;
    private SwitchOutAnimator mSwitchOutAnimator;

    /**
     * Cycle-change animation sets are queued here rather than started directly.
     */
    private AnimationQueue mAnimationQueue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mSwitchOutAnimator = new SwitchOutAnimator(getContext());
        mAnimationQueue = new AnimationQueue();

        RelativeLayout mainLayout = (RelativeLayout)inflater.inflate(R.layout.f_flow, container, false);

        mCycleTitle = (TextView)mainLayout.findViewById(R.id.f_flow_cycle_title);
        mTimeDialTextView = (TextView)mainLayout.findViewById(R.id.f_flow_time_dial_text);
        mCycleSubtitle = (TextView)mainLayout.findViewById(R.id.f_flow_cycle_subtitle);
        mVibesRecycler = (RecyclerView)mainLayout.findViewById(R.id.f_flow_vibes_recycler);

        // Two columns. The adapter's span lookup, set below, decides which items span more than
        // one column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mVibesRecycler.setLayoutManager(gridLayoutManager);

        mVibesAdapter = new VibesAdapter(getContext(),
                ((FlowApplication)getContext().getApplicationContext()).getFlowDatabase(),
                ((FlowApplication)getContext().getApplicationContext()).getFlowPreferences());

        gridLayoutManager.setSpanSizeLookup(mVibesAdapter.getSpanSizeLooker());

        mVibesRecycler.setAdapter(mVibesAdapter);

        mTimeDialView = (TimeDialView)mainLayout.findViewById(R.id.f_flow_time_dial);

        return mainLayout;
    }

    @Override
    public void onResume() {
        super.onResume();

        FlowApplication flowApplication = (FlowApplication)getContext().getApplicationContext();
        CycleProvider cycleProvider = flowApplication.getCycleProvider();

        cycleProvider.registerCycleObserver(this);
        cycleProvider.registerTimeObserver(this);
        // The dial is its own time observer and must be unregistered in onPause the same way.
        cycleProvider.registerTimeObserver(mTimeDialView);
        // Pushes the current time now, so the dial text and subtitle show a value without waiting
        // for the next change.
        cycleProvider.notifyTimeChanged();

        // This must be set before calling onCycleChanged so the current cycle is shown directly
        // instead of animated.
        mIsFirstRun = true;
        Cycle currentCycle = cycleProvider.getCurrentCycle();
        onCycleChanged(currentCycle);

        // The listener is attached only while resumed and cleared again in onPause.
        if(mVibesAdapter != null) mVibesAdapter.setOnGoToSceneClickedListener(this);
    }

    @Override
    public void onPause() {
        FlowApplication flowApplication = (FlowApplication)getContext().getApplicationContext();
        CycleProvider cycleProvider = flowApplication.getCycleProvider();

        cycleProvider.unregisterCycleObserver(this);
        cycleProvider.unregisterTimeObserver(this);
        cycleProvider.unregisterTimeObserver(mTimeDialView);

        if(mVibesAdapter != null) mVibesAdapter.setOnGoToSceneClickedListener(null);
        super.onPause();
    }

    @Override
    public void onCycleChanged(Cycle cycle) {
        if(mIsFirstRun) {
            mIsFirstRun = false;

            mCycleTitle.setText(cycle.getName());
            mVibesAdapter.onCycleChanged(cycle);
        }
        else {
            // The start offsets of 0, 100 and 200 ms stagger the title, the subtitle and the grid.
            // The subtitle animation gets no new text.
            AnimationSet animationSet = new AnimationSet(
                    new FlowingTextChangeAnimation(getContext(), mCycleTitle, cycle.getName(), 0L),
                    new FlowingTextChangeAnimation(getContext(), mCycleSubtitle, 100L),
                    new FlowingRecyclerChangeAnimation(getContext(), mVibesRecycler, mVibesAdapter, cycle, 200L)
            );

            mAnimationQueue.enqueue(animationSet);
        }
    }

    @Override
    public void onTimeChanged(LocalTime currentTime) {
        // Time dial text
        DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("hh:mm aa").withLocale(Locale.US);
        // For example, 14:05 prints as "02:05 PM".
        mTimeDialTextView.setText(timeFormatter.print(currentTime));

        setSubtitle(currentTime);
    }

    private void setSubtitle(LocalTime currentTime) {
        FlowApplication flowApplication = (FlowApplication)getContext().getApplicationContext();
        CycleProvider cycleProvider = flowApplication.getCycleProvider();

        // Counts down to the start of the cycle after the one active at currentTime. For example,
        // at 09:40 with the next cycle starting at 10:00, totalMinutes is 20.
        LocalTime nextTime = cycleProvider.getNextCycle(cycleProvider.getCurrentCycle(currentTime)).getStartsAt();
        int totalMinutes = TimeStringUtil.getMinutesBetweenTimes(currentTime, nextTime);
        mCycleSubtitle.setText(getString(R.string.a_flow_endsin, TimeStringUtil.getPrettyHoursAndMinutes(getContext(), totalMinutes)));
    }

    @Override
    public boolean showToolbar() {
        return false;
    }

    @Override
    public String getName(Context context) {
        // A fixed marker string, since showToolbar returns false for this screen.
        return "NOTVISIBLE";
    }

    @Override
    public void onGoToSceneClicked() {
        // getActivity can be null when the fragment is detached, hence the guard.
        MainActivity mainActivity = (MainActivity)getActivity();
        // Tab index 3 is the preferences tab, which lists the scenes
        if(mainActivity != null) mainActivity.onTabChange(3);
    }
}
