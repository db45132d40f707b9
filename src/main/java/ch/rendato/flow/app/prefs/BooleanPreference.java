/*
 * Abstract base for an on/off setting shown with a title and a subtitle string resource.
 * Subclasses decide how the value is read and written, using the FlowPreferences instance passed
 * into each call rather than state of their own.
 */
package ch.rendato.flow.app.prefs;

public abstract class BooleanPreference {

	// Basic properties
	private final int mTitleResId;
	private final int mSubtitleResId;

	// /////////////////////////////////////////////
	// abstract
	// ////////////////////////////////////////////
	public abstract boolean getEnabled(FlowPreferences preferences);

	public abstract void setEnabled(FlowPreferences preferences, boolean enabled);

	// /////////////////////////////////////////////
	// constructor
	// ////////////////////////////////////////////
	protected BooleanPreference(int titleResId, int subtitleResId) {
		mTitleResId = titleResId;
		mSubtitleResId = subtitleResId;
	}

	// /////////////////////////////////////////////
	// public methods
	// ////////////////////////////////////////////

	public int getTitleResId() {
		return mTitleResId;
	}

	public int getSubtitleResId() {
		return mSubtitleResId;
	}

}
