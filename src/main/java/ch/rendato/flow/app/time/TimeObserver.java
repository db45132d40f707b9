/*
 * Callback that CycleProvider calls with each ticked or overridden time.
 */
package ch.rendato.flow.app.time;

import org.joda.time.LocalTime;

public interface TimeObserver {
	public void onTimeChanged(LocalTime newTime);
}
