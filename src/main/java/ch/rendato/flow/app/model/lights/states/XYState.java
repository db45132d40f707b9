/*
 * An immutable dimmable state that adds an x/y color pair, and writes it in XY color mode when the
 * light is on.
 */
package ch.rendato.flow.app.model.lights.states;

import com.philips.lighting.model.PHLight;
import com.philips.lighting.model.PHLightState;

public class XYState extends DimmableState {

	private final float mX;
	private final float mY;

	public XYState(boolean isOn, boolean isReachable, int brightness, float x,
			float y) {
		super(isOn, isReachable, brightness);

		// x and y are stored without a range check.
		mX = x;
		mY = y;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float[] getXY() {
		// A new array is made on each call, so changing it does not alter this state.
		return new float[] { mX, mY };
	}

	@Override
	public PHLightState writeStateToPHLightState(PHLightState phLightState) {
		phLightState.setOn(isOn());
		if (isOn()) {
			phLightState.setX(mX);
			phLightState.setY(mY);
			phLightState.setBrightness(getBrightness());
			phLightState.setColorMode(PHLight.PHLightColorMode.COLORMODE_XY);
		}
		return phLightState;
	}

	@Override
	public String getType() {
		return "XY";
	}
}
