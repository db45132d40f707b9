/*
 * Models a color-temperature bridge light whose one CTState carries on, reachable, brightness and
 * ct. The constructor copies the light's last known PHLightState into it, and the state queries,
 * color calculation and write back to a PHLightState all read that one state. setFromLightCommand
 * replaces it only with a stored CTState. While the state is null, the queries log a warning and
 * report off and unreachable, and writeToPHLightState returns the given object unchanged.
 */
package ch.rendato.flow.app.model.lights;

import android.content.Context;

import ch.rendato.flow.app.database.DBLightCommand;
import ch.rendato.flow.app.model.lights.states.BasicState;
import ch.rendato.flow.app.model.lights.states.CTState;
import ch.rendato.flow.app.util.ColorUtil;
import ch.rendato.flow.app.util.Logger;

import com.philips.lighting.model.PHLight;
import com.philips.lighting.model.PHLightState;

/**
 * A color temperature light. A light built from a PHLight always gets a state; only
 * setState(null) can leave it null.
 */
public class CTLight extends BasicLight {
	private CTState mState;

	public CTLight(PHLight light) {
		super(light);
		// Unlike CTColorLight, the color mode is not checked: ct is read whatever mode the bridge
		// reports.
		PHLightState state = light.getLastKnownLightState();
		mState = new CTState(state.isOn(), state.isReachable(),
				state.getBrightness(), state.getCt());
	}

	@Override
	public PHLightState writeToPHLightState(PHLightState state) {
		if (mState != null) {
			// The caller gets whatever object writeStateToPHLightState returns, not necessarily
			// the argument.
			state = mState.writeStateToPHLightState(state);
		} else {
			Logger.logWarning(this,
					"Tried to write to ph state, but all states were null.");
		}
		return state;
	}

	@Override
	public boolean isOn() {
		if (mState != null) {
			return mState.isOn();
		} else {
			Logger.logWarning(this,
					"isOn returns false because no state is non null.");
			return false;
		}
	}

	/**
	 * CTState is immutable, so a copy is built that keeps reachability, brightness and ct.
	 */
	@Override
	public void setOn(boolean on) {
		if (mState != null) {
			mState = new CTState(on, mState.isReachable(),
					mState.getBrightness(), mState.getCt());
		} else {
			Logger.logWarning(this, "setOn failed because no state is non null.");
		}
	}

	@Override
	public boolean hasState() {
		return (mState != null);
	}

	@Override
	public boolean isReachable() {
		if (mState != null) {
			return mState.isReachable();
		} else {
			Logger.logWarning(this,
					"isReachable returns false because no state is non null.");
			return false;
		}
	};

	/**
	 * With no state, the no-argument ColorUtil overload supplies the color.
	 */
	@Override
	public int calculateColor(Context context) {
		if (mState != null) {
			return ColorUtil.calculateColor(context, mState);
		} else {
			return ColorUtil.calculateColor();
		}
	}

	public CTState getState() {
		return mState;
	}

	public void setState(CTState ctState) {
		mState = ctState;
	}

	@Override
	public void setFromLightCommand(DBLightCommand lc) {
		BasicState state = lc.getState();
		// A null state or any other state type, such as an XYState, fails this check, so the
		// current state stays and only a warning is logged.
		if (state instanceof CTState) {
			this.setState((CTState) state);
		} else {
			Logger.logWarning(this, "Failed to set state via setFromLightCommand. No state matched for light " + getIdentifier());
		}
	}
}
