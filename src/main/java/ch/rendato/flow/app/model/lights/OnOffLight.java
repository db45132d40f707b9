/*
 * Wraps a light whose only state is the on and reachable flags, held in one immutable OnOffState
 * that reads, writes and color calculation use. The PHLight constructor copies the last known
 * state. The other constructor may store null; isOn and isReachable then return false, setOn does
 * nothing, and writeToPHLightState returns its argument untouched, each after logging a warning.
 */
package ch.rendato.flow.app.model.lights;

import android.content.Context;

import ch.rendato.flow.app.database.DBLightCommand;
import ch.rendato.flow.app.model.lights.states.BasicState;
import ch.rendato.flow.app.model.lights.states.OnOffState;
import ch.rendato.flow.app.util.ColorUtil;
import ch.rendato.flow.app.util.Logger;

import com.philips.lighting.model.PHLight;
import com.philips.lighting.model.PHLightState;

public class OnOffLight extends BasicLight {
	private OnOffState mState;

	public OnOffLight(PHLight light) {
		super(light);
		PHLightState state = light.getLastKnownLightState();
		// Brightness and color in the bridge state are dropped; only the two flags are kept.
		mState = new OnOffState(state.isOn(), state.isReachable());
	}

	public OnOffLight(String identifier, String name, String modelNumber,
			String versionNumber, OnOffState onOffState) {
		super(identifier, name, modelNumber, versionNumber);
		mState = onOffState;
	}

	@Override
	public PHLightState writeToPHLightState(PHLightState state) {
		// The call dispatches on the stored object, so a subclass state set through
		// setFromLightCommand writes its own fields, such as brightness.
		if (mState != null) {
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

	@Override
	public void setOn(boolean on) {
		if (mState != null) {
			// The state is final, so it is replaced by a copy that carries the new flag and the
			// old reachability.
			mState = new OnOffState(on, mState.isReachable());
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

	@Override
	public int calculateColor(Context context) {
		if (mState != null) {
			// A null state falls back to the no-argument overload.
			return ColorUtil.calculateColor(context, mState);
		} else {
			return ColorUtil.calculateColor();
		}
	}

	public OnOffState getState() {
		return mState;
	}

	public void setState(OnOffState onOffState) {
		mState = onOffState;
	}

	/**
	 * Every state class extends OnOffState, so any of them is accepted here.
	 */
	@Override
	public void setFromLightCommand(DBLightCommand lc) {
		BasicState state = lc.getState();
		if (state instanceof OnOffState) {
			this.setState((OnOffState) state);
		} else {
			Logger.logWarning(this, "Failed to set state via setFromLightCommand. No state matched for light " + getIdentifier());
		}
	}
}
