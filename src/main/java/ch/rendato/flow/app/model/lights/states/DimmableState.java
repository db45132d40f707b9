/*
 * An immutable on/off state extended by a brightness from 0 to 254, which the color-mode states
 * build on.
 */
package ch.rendato.flow.app.model.lights.states;

import ch.rendato.flow.app.util.Logger;

import com.philips.lighting.model.PHLight;
import com.philips.lighting.model.PHLightState;

public class DimmableState extends OnOffState {

	private final int mBrightness;

	public DimmableState(boolean isOn, boolean isReachable,
			int brightness) {
		super(isOn, isReachable);

		// Bounds are inclusive; any value outside them is logged and replaced by 254, so both -1
		// and 300 end up as 254.
		if (brightness < 0 || brightness > 254) {
			Logger.logError(this, "Tried to set brightness to " + brightness
					+ ", but only 0-254 are supported.");
			brightness = 254;
		}

		mBrightness = brightness;
	}

	public int getBrightness() {
		return mBrightness;
	}

	@Override
	public PHLightState writeStateToPHLightState(PHLightState phLightState) {
		phLightState.setOn(isOn());
		// When off, only the on flag is written, and the brightness already in the passed state
		// stays as it was.
		if (isOn()) {
			phLightState.setBrightness(mBrightness);
			phLightState.setColorMode(PHLight.PHLightColorMode.COLORMODE_UNKNOWN);
		}
		return phLightState;
	}

	@Override
	public String getType() {
		return "DIM";
	}
}
