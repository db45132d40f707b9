/*
 * The base immutable state, holding only the on and reachable flags; every other state class
 * extends it.
 */
package ch.rendato.flow.app.model.lights.states;

import com.philips.lighting.model.PHLight;
import com.philips.lighting.model.PHLightState;

public class OnOffState extends BasicState {

	private final boolean mIsOn;
	private final boolean mIsReachable;

	public OnOffState(boolean isOn, boolean isReachable) {
		this.mIsOn = isOn;
		this.mIsReachable = isReachable;
	}

	public boolean isOn() {
		return mIsOn;
	}
	
	@Override
	public boolean isReachable() {
		return mIsReachable;
	}

	@Override
	public PHLightState writeStateToPHLightState(PHLightState phLightState) {
		phLightState.setOn(mIsOn);
		// The color mode is set to unknown only when the light is on; an off state writes just the
		// on flag.
		if (mIsOn) {
			phLightState.setColorMode(PHLight.PHLightColorMode.COLORMODE_UNKNOWN);
		}
		return phLightState;
	}

	@Override
	public String getType() {
		return "OnOff";
	}
}
