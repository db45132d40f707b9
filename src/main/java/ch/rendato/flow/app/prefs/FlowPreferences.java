/*
 * Wraps the app's default SharedPreferences with typed getters and setters for bridge address
 * data, user name, display toggles, licence data and first-time hints. Every setter opens its own
 * editor and calls commit, which writes synchronously, so the value is stored when the call
 * returns. Each getter supplies its own default when a key was never written. Hint flags use keys
 * built from the enum name rather than fixed constants.
 */
package ch.rendato.flow.app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import ch.rendato.flow.app.licencebackend.LicenceType;
import ch.rendato.flow.app.util.Logger;

public class FlowPreferences {

	// /////////////////////////////////////////////
	// Constants
	// ////////////////////////////////////////////
	private static final String KEY_IP = "key_ip";
	/**
	 * These strings are the keys actually stored on the device; changing one leaves previously
	 * saved values unreachable under the new key.
	 */
	private static final String KEY_MAC = "key_mac";
	private static final String KEY_USERNAME = "key_username";
	private static final String KEY_FILTER_NON_REACHABLE = "key_filter_non_reachable";
	private static final String KEY_SHOW_BULB_COLOR = "key_show_bulb_color";
	private static final String KEY_DEBUG = "key_debug";
	private static final String KEY_LICENCE_TYPE = "key_licence_type";
	private static final String KEY_ALWAYS_SHOW_HINTS = "key_always_show_hints";
	private static final String KEY_LICENCE_COMMENT = "key_licence_comment";
	private static final String KEY_SHOW_SCENE_SNACKBAR = "key_show_scene_snackbar";

	// /////////////////////////////////////////////
	// Member
	// ////////////////////////////////////////////
	private final SharedPreferences mSharedPreferences;
	private final Context mContext;

	// /////////////////////////////////////////////
	// Constructor
	// ////////////////////////////////////////////
	public FlowPreferences(Context context) {
		mContext = context;
		// The default preferences file is shared app-wide, so these keys live alongside any other
		// values written to it.
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	// /////////////////////////////////////////////
	// Public Methods
	// ////////////////////////////////////////////

	public boolean hasBidgeIp() {
		// Only a missing key counts as absent; a stored empty string still makes this return true.
		String bridgeIp = mSharedPreferences.getString(KEY_IP, null);
		return bridgeIp != null;
	}

	public String getBrigeIp() {
		return mSharedPreferences.getString(KEY_IP, null);
	}

	public void setBridgeIp(String ip) {
		Editor editor = mSharedPreferences.edit();
		editor.putString(KEY_IP, ip);
		editor.commit();
	}

	public String getBridgeMacAddress() {
		return mSharedPreferences.getString(KEY_MAC, null);
	}

	public void setBridgeMacAddress(String mac) {
		Editor editor = mSharedPreferences.edit();
		editor.putString(KEY_MAC, mac);
		editor.commit();
	}

	public boolean hasUsername() {
		String username = mSharedPreferences.getString(KEY_USERNAME, null);
		return username != null;
	}

	public String getUsername() {
		// Unlike the bridge getters this defaults to an empty string, so telling absent from empty
		// needs hasUsername.
		return mSharedPreferences.getString(KEY_USERNAME, "");
	}

	public void setUsername(String username) {
		Editor editor = mSharedPreferences.edit();
		editor.putString(KEY_USERNAME, username);
		editor.commit();
	}

	public boolean isNonReachableFilterEnabled() {
		// Defaults to enabled when never set.
		return mSharedPreferences.getBoolean(KEY_FILTER_NON_REACHABLE, true);
	}

	public void setNonReachableFilterEnabled(boolean enabled) {
		Editor editor = mSharedPreferences.edit();
		editor.putBoolean(KEY_FILTER_NON_REACHABLE, enabled);
		editor.commit();
	}

	public boolean shouldShowBulbColor() {
		return mSharedPreferences.getBoolean(KEY_SHOW_BULB_COLOR, false);
	}

	public void setShowBulbColor(boolean enabled) {
		Editor editor = mSharedPreferences.edit();
		editor.putBoolean(KEY_SHOW_BULB_COLOR, enabled);
		editor.commit();
	}

	public LicenceType getLicenceType() {
		// The value is stored with toString and read back with valueOf, so the two must match; a
		// missing key yields FREE_VERSION, and a string naming no constant makes valueOf throw
		// IllegalArgumentException.
		String licenceType = mSharedPreferences.getString(KEY_LICENCE_TYPE, LicenceType.FREE_VERSION.toString());
		return LicenceType.valueOf(licenceType);
	}

	public void setLicenceType(LicenceType licenceType) {
		Editor editor = mSharedPreferences.edit();
		editor.putString(KEY_LICENCE_TYPE, licenceType.toString());
		editor.commit();
	}

	public boolean hasPromoComment() {
		// True once any comment has been stored, including an empty one.
		return getLicenceComment() != null;
	}

	public String getLicenceComment() {
		return mSharedPreferences.getString(KEY_LICENCE_COMMENT, null);
	}

	public void setLicenceComment(String comment) {
		Editor editor = mSharedPreferences.edit();
		editor.putString(KEY_LICENCE_COMMENT, comment);
		editor.commit();
	}

	public boolean isDebugViewEnabled() {
		return mSharedPreferences.getBoolean(KEY_DEBUG, false);
	}

	public void setDebugViewEnabled(boolean enabled) {
		Editor editor = mSharedPreferences.edit();
		editor.putBoolean(KEY_DEBUG, enabled);
		editor.commit();
	}

	public boolean shouldShowFirstTimeHint(FirstTimeHint firstTimeHint) {
		// Defaults to showing: a hint appears until its flag is stored as false, and the
		// always-show setting overrides any stored flag.
		boolean show = true;

		if (isAlwaysShowHintsEnabled()) {
			Logger.logInfo(this, "Omitted checking for first time hint status since always show is enabled.");
		} else {
			// The key is built per hint, for example key_hint_SCENE for FirstTimeHint.SCENE, so a
			// new enum constant needs no new key constant.
			show = mSharedPreferences.getBoolean("key_hint_" + firstTimeHint.toString(), true);
		}

		return show;
	}

	public void setShowFirstTimeHint(FirstTimeHint firstTimeHint, boolean showFirstTimeHint) {
		Editor editor = mSharedPreferences.edit();
		// Must build exactly the same key as shouldShowFirstTimeHint, or the stored flag is never
		// read back.
		editor.putBoolean("key_hint_" + firstTimeHint.toString(), showFirstTimeHint);
		editor.commit();
	}

	public void setShowStatusSnackbar(boolean showStatusSnackbar) {
		Editor editor = mSharedPreferences.edit();
		// Shares KEY_SHOW_SCENE_SNACKBAR with shouldShowStatusSnackbar.
		editor.putBoolean(KEY_SHOW_SCENE_SNACKBAR, showStatusSnackbar);
		editor.commit();

	}

	public boolean shouldShowStatusSnackbar() {
		// Defaults to true when never set.
		return mSharedPreferences.getBoolean(KEY_SHOW_SCENE_SNACKBAR, true);
	}

	public boolean isAlwaysShowHintsEnabled() {
		return mSharedPreferences.getBoolean(KEY_ALWAYS_SHOW_HINTS, false);
	}

	public void setAlwaysShowHints(boolean alwaysShowFirstTimeHint) {
		Editor editor = mSharedPreferences.edit();
		editor.putBoolean(KEY_ALWAYS_SHOW_HINTS, alwaysShowFirstTimeHint);
		editor.commit();
	}

	// /////////////////////////////////////////////
	// Interface
	// ////////////////////////////////////////////
	public static enum FirstTimeHint {
		/**
		 * Each name becomes part of a stored key, so renaming a constant resets that hint's saved
		 * state.
		 */
		SCENE, THEMES
	};

}
