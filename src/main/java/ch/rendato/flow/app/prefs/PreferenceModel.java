/*
 * Immutable description of one entry in a settings list: icon, title and subtitle resource ids,
 * the SuperFragment to open and a pro-only flag. All fields are final and set once in the
 * constructor; the class holds no logic beyond its getters.
 */
package ch.rendato.flow.app.prefs;

import ch.rendato.flow.app.fragments.SuperFragment;

public class PreferenceModel {

	// /////////////////////////////////////////////
	// Members
	// ////////////////////////////////////////////
	private final int mIconResource;
	private final int mTitleResource;
	private final int mSubtitleResource;
	/**
	 * Holds the fragment instance as passed, so every use of this model refers to that same
	 * fragment object.
	 */
	private final SuperFragment mTargetFragment;
	private final boolean mProOnly;

	// /////////////////////////////////////////////
	// Constructor
	// ////////////////////////////////////////////
	public PreferenceModel(int iconResource, int titleResourceId, int subtitleResourceId, SuperFragment targetFragment, boolean proOnly) {
		mIconResource = iconResource;
		mTitleResource = titleResourceId;
		mSubtitleResource = subtitleResourceId;
		mTargetFragment = targetFragment;
		mProOnly = proOnly;
	}

	// /////////////////////////////////////////////
	// Public Methods
	// ////////////////////////////////////////////

	public int getIconResource() {
		return mIconResource;
	}

	public int getTitleResource() {
		return mTitleResource;
	}

	public int getSubtitleResource() {
		return mSubtitleResource;
	}

	public SuperFragment getTargetFragment() {
		return mTargetFragment;
	}

	public boolean isProOnly() {
		return mProOnly;
	}

}
