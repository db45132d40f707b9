package ch.rendato.flow.app.model.lights.states;

import com.philips.lighting.model.PHLightState;

/**
 * The subclasses keep only final fields, so a light changes state by replacing the object.
 */
public abstract class BasicState {

	public abstract boolean isOn();
	public abstract boolean isReachable();
	public abstract String getType();
	/**
	 * Writes into the given object and returns that same object.
	 */
	public abstract PHLightState writeStateToPHLightState(PHLightState state);

}
