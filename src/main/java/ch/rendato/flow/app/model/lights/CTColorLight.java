/*
 * Models a color light by keeping one of three state objects, chosen from the color mode of the
 * PHLight's last known state. The reads (isOn, isReachable, calculateColor) and setOn look at XY,
 * then HueSat, then CT, while writeToPHLightState sends HueSat, then XY, then CT. The two orders
 * agree whenever only one state is set, which the constructor and setFromLightCommand keep. The
 * public state setters change one field and leave the others, so after them several states can be
 * set at once.
 */
package ch.rendato.flow.app.model.lights;

import android.content.Context;

import ch.rendato.flow.app.database.DBLightCommand;
import ch.rendato.flow.app.model.lights.states.BasicState;
import ch.rendato.flow.app.model.lights.states.CTState;
import ch.rendato.flow.app.model.lights.states.HueSatState;
import ch.rendato.flow.app.model.lights.states.XYState;
import ch.rendato.flow.app.util.ColorUtil;
import ch.rendato.flow.app.util.Logger;

import com.philips.lighting.model.PHLight;
import com.philips.lighting.model.PHLightState;

/**
 * A light with color and color temperature. Holds at most one of its three states when built
 * from a PHLight; the others stay null.
 */
public class CTColorLight extends BasicLight {
	private HueSatState mHueSatState;
	private XYState mXYState;
	private CTState mCTState;

	public CTColorLight(PHLight light) {
		super(light);

		// Any mode other than hue/saturation, XY or CT leaves all states null, so hasState()
		// returns false.
		PHLightState state = light.getLastKnownLightState();
		PHLight.PHLightColorMode colorMode = state.getColorMode();
		if (colorMode == PHLight.PHLightColorMode.COLORMODE_HUE_SATURATION) {
			// Each state takes on, reachable and brightness from the last known state, plus the
			// values of its own mode: hue and saturation, x and y, or the color temperature.
			mHueSatState = new HueSatState(state.isOn(), state.isReachable(),
					state.getBrightness(), state.getHue(),
					state.getSaturation());
		} else if (colorMode == PHLight.PHLightColorMode.COLORMODE_XY) {
			mXYState = new XYState(state.isOn(), state.isReachable(),
					state.getBrightness(), state.getX(), state.getY());
		} else if (colorMode == PHLight.PHLightColorMode.COLORMODE_CT) {
			mCTState = new CTState(state.isOn(), state.isReachable(),
					state.getBrightness(), state.getCt());
		} else {
			Logger.logError(this,
					"Tried to instantiate CTColorLight, but has neither HueSat, XY nor CT State");
		}
	}

	/**
	 * When more than one state is set, only one is written: HueSat before XY before CT, the
	 * order in which DBLightCommand stores them.
	 */
	@Override
	public PHLightState writeToPHLightState(PHLightState state) {
		if (mHueSatState != null) {
			state = mHueSatState.writeStateToPHLightState(state);
		} else if (mXYState != null) {
			state = mXYState.writeStateToPHLightState(state);
		} else if (mCTState != null) {
			state = mCTState.writeStateToPHLightState(state);
		} else {
			Logger.logWarning(this,
					"Tried to write to ph state, but all states were null.");
		}
		// With all three states null, the given object is returned unchanged.
		return state;
	}

	@Override
	public boolean isOn() {
		if (mXYState != null) {
			return mXYState.isOn();
		} else if (mHueSatState != null) {
			return mHueSatState.isOn();
		} else if (mCTState != null) {
			return mCTState.isOn();
		} else {
			Logger.logWarning(this,
					"isOn returns false because no state is non null.");
			// A false here looks the same as a light that is really off; hasState() tells the two
			// apart.
			return false;
		}
	}

	@Override
	public void setOn(boolean on) {
		// The state object is replaced by a copy that differs only in on. Only the first non-null
		// state in XY, HueSat, CT order changes, so with several set, the others keep their old on
		// value.
		if (mXYState != null) {
			mXYState = new XYState(on, mXYState.isReachable(),
					mXYState.getBrightness(), mXYState.getX(), mXYState.getY());
		} else if (mHueSatState != null) {
			mHueSatState = new HueSatState(on, mHueSatState.isReachable(),
					mHueSatState.getBrightness(), mHueSatState.getHue(),
					mHueSatState.getSat());
		} else if (mCTState != null) {
			mCTState = new CTState(on, mCTState.isReachable(),
					mCTState.getBrightness(), mCTState.getCt());
		} else {
			Logger.logWarning(this, "setOn failed because no state is non null.");
		}
	}

	@Override
	public boolean hasState() {
		// False after construction from an unknown color mode, or after all three setters were
		// given null.
		return (mXYState != null || mHueSatState != null || mCTState != null);
	}

	@Override
	public boolean isReachable() {
		if (mXYState != null) {
			return mXYState.isReachable();
		} else if (mHueSatState != null) {
			return mHueSatState.isReachable();
		} else if (mCTState != null) {
			return mCTState.isReachable();
		} else {
			Logger.logWarning(this,
					"isReachable returns false because no state is non null.");
			return false;
		}
	};

	@Override
	public int calculateColor(Context context) {
		if (mXYState != null) {
			// Only the XY case also hands ColorUtil the model number.
			return ColorUtil.calculateColor(context, mXYState, getModelNumber());
		} else if (mHueSatState != null) {
			return ColorUtil.calculateColor(context, mHueSatState);
		} else if (mCTState != null) {
			return ColorUtil.calculateColor(context, mCTState);
		} else {
			return ColorUtil.calculateColor();
		}
	}

	/**
	 * Sets the matching state and clears the other two, so it is the only state set.
	 */
	@Override
	public void setFromLightCommand(DBLightCommand lc) {
		// A null or unknown state falls to the last branch and leaves all three fields as they
		// were.
		BasicState state = lc.getState();
		if (state instanceof HueSatState) {
			this.setHueSatState((HueSatState) state);
			this.setXYState(null);
			this.setCTState(null);
		} else if (state instanceof XYState) {
			this.setXYState((XYState) state);
			this.setHueSatState(null);
			this.setCTState(null);
		} else if (state instanceof CTState) {
			this.setCTState((CTState) state);
			this.setHueSatState(null);
			this.setXYState(null);
		} else {
			Logger.logWarning(this, "Failed to set state via setFromLightCommand. No state matched for light " + getIdentifier());
		}
	}

	public HueSatState getHueSatState() {
		return mHueSatState;
	}

	/**
	 * Leaves the other two states untouched; a caller that wants a single state, as
	 * setFromLightCommand does, must clear them itself.
	 */
	public void setHueSatState(HueSatState hueSatState) {
		mHueSatState = hueSatState;
	}

	public XYState getXYState() {
		return mXYState;
	}

	public void setXYState(XYState xYState) {
		mXYState = xYState;
	}

	public CTState getCTState() {
		return mCTState;
	}

	public void setCTState(CTState ctState) {
		mCTState = ctState;
	}
}
