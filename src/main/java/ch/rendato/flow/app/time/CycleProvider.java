/*
 * Tracks which cycle from the database applies at the current time of day and notifies registered
 * observers of time ticks and cycle changes. A once-a-minute system broadcast drives timeChanged,
 * which picks the cycle whose interval contains the time, tells cycle observers only when the
 * cycle differs, then tells every time observer. Cycles form a ring in list order: each runs from
 * its own start until the next one's start, the last wrapping to the first.
 */
package ch.rendato.flow.app.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import ch.rendato.flow.app.database.FlowDatabase;
import ch.rendato.flow.app.database.InitialDatasetConstructor;
import ch.rendato.flow.app.model.cycle.Cycle;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalTime;

public class CycleProvider {

	private final FlowDatabase mFlowDatabase;
	private BroadcastReceiver mTimeBroadcastReceiver;
	private List<TimeObserver> mTimeObservers;
	private List<CycleObserver> mCycleObservers;
	private List<Cycle> mCycles;
	private Cycle mCurrentCycle;
	/**
	 * Number of steps getCurrentCycle moves forward around the ring from the cycle that contains
	 * the time; at 0 the containing cycle itself is used.
	 */
	private int mCycleOffset = 0;

	public CycleProvider(Context context, FlowDatabase flowDatabase) {
		mFlowDatabase = flowDatabase;

		// Instantiate receiver to get time updates
		mTimeBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// ACTION_TIME_TICK arrives once a minute and is delivered on the main thread, so
				// observers notified from a tick run there too.
				timeChanged();
			}
		};

		// Register receiver for time changes
		context.registerReceiver(mTimeBroadcastReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

		mTimeObservers = new ArrayList<TimeObserver>();
		mCycleObservers = new ArrayList<CycleObserver>();

		mCycles = mFlowDatabase.getCycles();

		// A missing or empty cycle list is seeded with initial data and read again.
		if (mCycles == null || mCycles.size() == 0) {
			InitialDatasetConstructor.createInitialData(mFlowDatabase);
			mCycles = mFlowDatabase.getCycles();
		}
	}

	/**
	 * Forces cycle reload and refresh.
	 */
	public void forceRefresh() {
		mCycles = mFlowDatabase.getCycles();
		// Clearing the current cycle makes timeChanged notify cycle observers even when the same
		// cycle is still current.
		mCurrentCycle = null;
		timeChanged();
	}

	public void registerTimeObserver(TimeObserver timeObserver) {
		// Repeated registration is ignored, so each observer is called at most once per
		// notification.
		if (!mTimeObservers.contains(timeObserver)) {
			mTimeObservers.add(timeObserver);
		}
	}

	public void unregisterTimeObserver(TimeObserver timeObserver) {
		if (mTimeObservers.contains(timeObserver)) {
			mTimeObservers.remove(timeObserver);
		}
	}

	public void registerCycleObserver(CycleObserver cycleObserver) {
		if (!mCycleObservers.contains(cycleObserver)) {
			mCycleObservers.add(cycleObserver);
		}
	}

	public void unregisterCycleObserver(CycleObserver cycleObserver) {
		if (mCycleObservers.contains(cycleObserver)) {
			mCycleObservers.remove(cycleObserver);
		}
	}

	public void notifyTimeChanged() {
		timeChanged();
	}

	public void notifyCycleChanged() {
		// The observer lists are walked with for-each, so registering or unregistering from inside
		// a callback throws ConcurrentModificationException.
		for (CycleObserver cycleObserver : mCycleObservers) {
			// Passes null if no time change has been processed since construction.
			cycleObserver.onCycleChanged(mCurrentCycle);
		}
	}

	public void overrideTime(LocalTime localTime) {
		Cycle newCycle = getCurrentCycle(localTime);
		// Compares references, so after forceRefresh a reloaded object with the same id still
		// counts as a change.
		if (mCurrentCycle != newCycle) {
			mCurrentCycle = newCycle;
			notifyCycleChanged();
		}

		for (TimeObserver timeObserver : mTimeObservers) {
			timeObserver.onTimeChanged(localTime);
		}
	}

	public List<Cycle> getCycles() {
		return mCycles;
	}

	private void timeChanged() {
		LocalTime currentTime = new LocalTime();

		Cycle currentCycle = getCurrentCycle(currentTime);

		// The null check covers the first tick and the one after forceRefresh; otherwise only a
		// different id notifies cycle observers.
		if (mCurrentCycle == null || currentCycle.getId() != mCurrentCycle.getId()) {
			mCurrentCycle = currentCycle;
			notifyCycleChanged();
		}

		for (TimeObserver timeObserver : mTimeObservers) {
			timeObserver.onTimeChanged(currentTime);
		}
	}

	public Cycle getCurrentCycle(LocalTime currentTime) {
		Cycle currentCycle = null;

		// Special case - single cycle
		if (mCycles.size() == 1) {
			// With a single cycle there is no interval to test, so it applies all day.
			currentCycle = mCycles.get(0);
		} else {

			// Determine proper cycle
			for (int i = 0; i < mCycles.size(); i++) {

				LocalTime fromTime = mCycles.get(i).getStartsAt();
				// The modulo closes the ring: with starts 06:00, 12:00 and 20:00, index 2 covers
				// 20:00 up to 06:00 across midnight.
				LocalTime toTime = mCycles.get((i + 1) % mCycles.size()).getStartsAt();

				if (isWithinInterval(fromTime, toTime, currentTime)) {
					currentCycle = mCycles.get(i);
					for (int k = 0; k < mCycleOffset; k++) {
						currentCycle = getNextCycle(currentCycle);
					}
					break;
				}

			}

			// Exception for no hit
			if (currentCycle == null) {
				// Reached when the list is empty or no interval contains the time, for example
				// when all start times are equal and every interval is empty.
				throw new RuntimeException("Can't find proper cycle");
			}

		}

		return currentCycle;
	}

	public Cycle getCurrentCycle() {
		// Returns null until the first tick, notifyTimeChanged or forceRefresh has run.
		return mCurrentCycle;
	}

	public Cycle getNextCycle(Cycle currentCycle) {
		int currentCyclePos = -1;
		Cycle nextCycle = null;

		if (mCycles.size() == 1) {
			nextCycle = mCycles.get(0);
		} else {
			for (int i = 0; i < mCycles.size(); i++) {
				// Matches by reference, so the argument must be an object from the current list;
				// an object loaded before forceRefresh throws.
				if (mCycles.get(i) == currentCycle) {
					currentCyclePos = i;
				}
			}

			if (currentCyclePos != -1) {
				nextCycle = mCycles.get((currentCyclePos + 1) % mCycles.size());
			} else {
				throw new RuntimeException("Can't find matching cycle");
			}
		}

		return nextCycle;
	}

	public Cycle getPreviousCycle(Cycle currentCycle) {
		int currentCyclePos = -1;
		Cycle previousCycle = null;

		if (mCycles.size() == 1) {
			previousCycle = mCycles.get(0);
		} else {
			for (int i = 0; i < mCycles.size(); i++) {
				if (mCycles.get(i) == currentCycle) {
					currentCyclePos = i;
				}
			}

			if (currentCyclePos != -1) {
				// Adding the size keeps the index non-negative: at position 0 with 3 cycles, (0 -
				// 1 + 3) % 3 = 2, the last cycle.
				previousCycle = mCycles.get((currentCyclePos - 1 + mCycles.size()) % mCycles.size());
			} else {
				throw new RuntimeException("Can't find matching cycle");
			}
		}

		return previousCycle;
	}

	/**
	 * Start is inclusive and end exclusive. When start is after end the interval crosses midnight,
	 * so 22:00 to 06:00 holds 23:00 and 05:59 but not 06:00; equal start and end give an empty
	 * interval.
	 */
	public static boolean isWithinInterval(LocalTime startTime, LocalTime endTime, LocalTime currentTime) {
		boolean result = false;

		if (startTime.isAfter(endTime)) {
			if (currentTime.compareTo(startTime) >= 0 || currentTime.compareTo(endTime) < 0) {
				result = true;
			}
		} else {
			if (startTime.compareTo(currentTime) <= 0 && currentTime.compareTo(endTime) < 0) {
				result = true;
			}
		}

		return result;
	}

}
