/*
 * Callback through which CycleProvider announces its current cycle after a change.
 */
package ch.rendato.flow.app.time;

import ch.rendato.flow.app.model.cycle.Cycle;

public interface CycleObserver {
	public void onCycleChanged(Cycle newCycle);
}
