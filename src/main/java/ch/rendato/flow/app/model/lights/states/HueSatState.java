/*
 * An immutable dimmable state that adds hue and saturation, and writes them in hue/saturation
 * color mode when the light is on.
 */
package ch.rendato.flow.app.model.lights.states;

import com.philips.lighting.model.PHLight;
import com.philips.lighting.model.PHLightState;

public class HueSatState extends DimmableState {

	private final int mHue;
	private final int mSat;

	public HueSatState(boolean isOn, boolean isReachable, int brightness,
			int hue, int saturation) {
		super(isOn, isReachable, brightness);

		// Hue and saturation are stored without a range check; only brightness is validated, in
		// the super constructor.
		mHue = hue;
		mSat = saturation;
	}

	public int getHue() {
		return mHue;
	}

	public int getSat() {
		return mSat;
	}

	@Override
	public PHLightState writeStateToPHLightState(PHLightState phLightState) {
		phLightState.setOn(isOn());
		if (isOn()) {
			phLightState.setHue(mHue);
			phLightState.setSaturation(mSat);
			phLightState.setBrightness(getBrightness());
			phLightState.setColorMode(PHLight.PHLightColorMode.COLORMODE_HUE_SATURATION);
		}
		return phLightState;
	}

	@Override
	public String getType() {
		return "HueSat";
	}
}
