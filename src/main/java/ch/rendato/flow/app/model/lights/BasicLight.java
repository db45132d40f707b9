package ch.rendato.flow.app.model.lights;

import android.content.Context;

import ch.rendato.flow.app.database.DBLightCommand;

import com.philips.lighting.model.PHLight;
import com.philips.lighting.model.PHLightState;

/**
 * Base of all Flow lights. Holds the identity of the bridge light; the subclasses hold its state.
 */
public abstract class BasicLight {
	private final String mIdentifier;
	private final String mName;
	private final String mModelNumber;
	private final String mVersionNumber;

	public BasicLight(PHLight light) {
		this(light.getIdentifier(), light.getName(), light.getModelNumber(),
				light.getVersionNumber());
	}

	public BasicLight(String identifier, String name, String modelNumber,
			String versionNumber) {
		mIdentifier = identifier;
		mName = name;
		mModelNumber = modelNumber;
		mVersionNumber = versionNumber;
	}

	public String getIdentifier() {
		return mIdentifier;
	}

	public String getName() {
		return mName;
	}

	public String getModelNumber() {
		return mModelNumber;
	}

	/**
	 * Writes this light's state into the given object and returns it.
	 */
	public abstract PHLightState writeToPHLightState(PHLightState state);

	public abstract boolean isOn();

	public abstract void setOn(boolean on);

	public abstract boolean isReachable();

	public abstract boolean hasState();

	public abstract int calculateColor(Context context);

	public abstract void setFromLightCommand(DBLightCommand lc);
}
