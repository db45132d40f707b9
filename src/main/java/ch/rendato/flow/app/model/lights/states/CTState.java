/*
 * An immutable dimmable state that adds a color temperature, checked against 153 to 500, and
 * writes it in CT color mode when the light is on.
 */
package ch.rendato.flow.app.model.lights.states;

import ch.rendato.flow.app.util.Logger;

import com.philips.lighting.model.PHLight;
import com.philips.lighting.model.PHLightState;

public class CTState extends DimmableState {
	private final int mCt;

	public CTState(boolean isOn, boolean isReachable, int brightness, int ct) {
		super(isOn, isReachable, brightness);

		// Bounds are inclusive, and out-of-range values are logged and replaced by 153; for
		// example, 600 becomes 153. Brightness has already been checked by the super constructor.
		if (ct < 153 || ct > 500) {
			Logger.logError(this, "Tried to set ct to " + ct
					+ ", but only 153-500 are supported.");
			ct = 153;
		}

		mCt = ct;
	}

	public int getCt() {
		return mCt;
	}

	@Override
	public PHLightState writeStateToPHLightState(PHLightState phLightState) {
		phLightState.setOn(isOn());
		if (isOn()) {
			phLightState.setCt(mCt);
			phLightState.setBrightness(getBrightness());
			phLightState.setColorMode(PHLight.PHLightColorMode.COLORMODE_CT);
		}
		return phLightState;
	}

	@Override
	public String getType() {
		return "CT";
	}
}
