/*
 * Wraps a color-capable light whose state is either a hue/saturation or an XY color state; both
 * are immutable, so every change replaces the state object. The PHLight constructor copies the
 * bridge's last known state, while the other constructor and the setters take states as given.
 * isOn, setOn, isReachable and calculateColor check the XY state before the hue/saturation one,
 * and writeToPHLightState checks hue/saturation first. With neither state set, these methods fall
 * back to false, an unchanged PHLightState or the no-argument color.
 */
package ch.rendato.flow.app.model.lights;

import android.content.Context;

import ch.rendato.flow.app.database.DBLightCommand;
import ch.rendato.flow.app.model.lights.states.BasicState;
import ch.rendato.flow.app.model.lights.states.HueSatState;
import ch.rendato.flow.app.model.lights.states.XYState;
import ch.rendato.flow.app.util.ColorUtil;
import ch.rendato.flow.app.util.Logger;

import com.philips.lighting.model.PHLight;
import com.philips.lighting.model.PHLightState;

/**
 * Holds at most one of the two color states when built from a PHLight; the other stays null.
 * The setters can leave both set.
 */
public class ColorLight extends BasicLight {
	private HueSatState mHueSatState;
	private XYState mXYState;

	public ColorLight(PHLight light) {
		super(light);

		// The color mode of the last known state decides which of the two fields is filled; any
		// other mode, such as CT, leaves both null, so hasState returns false.
		PHLightState state = light.getLastKnownLightState();
		PHLight.PHLightColorMode colorMode = state.getColorMode();
		if (colorMode == PHLight.PHLightColorMode.COLORMODE_HUE_SATURATION) {
			mHueSatState = new HueSatState(state.isOn(), state.isReachable(),
					state.getBrightness(), state.getHue(),
					state.getSaturation());
		} else if (colorMode == PHLight.PHLightColorMode.COLORMODE_XY) {
			mXYState = new XYState(state.isOn(), state.isReachable(),
					state.getBrightness(), state.getX(), state.getY());
		} else {
			Logger.logError(this,
					"Tried to instantiate ColorLight, but has neither HueSat nor XY State");
		}
	}

	/**
	 * Either state argument may be null; with both null the light has no state and the accessors
	 * take their fallback paths.
	 */
	public ColorLight(String identifier, String name, String modelNumber,
			String versionNumber, HueSatState hueSatState, XYState xyState) {
		super(identifier, name, modelNumber, versionNumber);
		mHueSatState = hueSatState;
		mXYState = xyState;
	}

	@Override
	public PHLightState writeToPHLightState(PHLightState state) {
		// Only one state is written: when both are set, the XY state is not used here.
		if (mHueSatState != null) {
			state = mHueSatState.writeStateToPHLightState(state);
		} else if (mXYState != null) {
			state = mXYState.writeStateToPHLightState(state);
		} else {
			Logger.logWarning(this,
					"Tried to write to ph state, but all states were null.");
		}
		return state;
	}

	@Override
	public boolean isOn() {
		if (mXYState != null) {
			return mXYState.isOn();
		} else if (mHueSatState != null) {
			return mHueSatState.isOn();
		} else {
			Logger.logWarning(this,
					"isOn returns false because no state is non null.");
			return false;
		}
	}

	@Override
	public void setOn(boolean on) {
		// The state fields are final, so a copy is built with the new on flag, keeping
		// reachability, brightness and color; when both states are set only the XY one changes.
		if (mXYState != null) {
			mXYState = new XYState(on, mXYState.isReachable(),
					mXYState.getBrightness(), mXYState.getX(), mXYState.getY());
		} else if (mHueSatState != null) {
			mHueSatState = new HueSatState(on, mHueSatState.isReachable(),
					mHueSatState.getBrightness(), mHueSatState.getHue(),
					mHueSatState.getSat());
		} else {
			Logger.logWarning(this, "setOn failed because no state is non null.");
		}
	}

	@Override
	public boolean hasState() {
		return (mXYState != null || mHueSatState != null);
	}
	
	@Override 
	public boolean isReachable() {
		if (mXYState != null) {
			return mXYState.isReachable();
		} else if (mHueSatState != null) {
			return mHueSatState.isReachable();
		} else {
			Logger.logWarning(this,
					"isReachable returns false because no state is non null.");
			return false;
		}
	};

	@Override
	public int calculateColor(Context context) {
		if (mXYState != null) {
			// The XY path also passes the model number, which the hue/saturation overload does not
			// take.
			return ColorUtil.calculateColor(context, mXYState, getModelNumber());
		} else if (mHueSatState != null) {
			return ColorUtil.calculateColor(context, mHueSatState);
		} else {
			// With no state, the no-argument overload supplies the fallback color.
			return ColorUtil.calculateColor();
		}
	}

	/**
	 * Only HueSatState and XYState are accepted; a CTState falls through to the warning. The other
	 * color state is cleared, so the one set here is the only state.
	 */
	@Override
	public void setFromLightCommand(DBLightCommand lc) {
		BasicState state = lc.getState();
		if(state instanceof HueSatState) {
			this.setHueSatState((HueSatState) state);
			this.setXYState(null);
		} else if (state instanceof XYState) {
			this.setXYState((XYState) state);
			this.setHueSatState(null);
		} else {
			Logger.logWarning(this, "Failed to set state via setFromLightCommand. No state matched for light " + getIdentifier());
		}
	}

	public HueSatState getHueSatState() {
		return mHueSatState;
	}

	public void setHueSatState(HueSatState hueSatState) {
		mHueSatState = hueSatState;
	}

	public XYState getXYState() {
		return mXYState;
	}

	public void setXYState(XYState xYState) {
		mXYState = xYState;
	}
}
