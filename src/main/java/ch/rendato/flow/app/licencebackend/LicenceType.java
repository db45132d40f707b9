package ch.rendato.flow.app.licencebackend;

/**
 * The licence states. FlowPreferences stores them by name, so renaming a constant makes a stored
 * value unreadable.
 */
public enum LicenceType {
	/** Default until a purchase or a promo code grants more. */
	FREE_VERSION,
	/** Set after the in-app purchase of the pro upgrade (or its restore at start). */
	PRO_VERSION,
	/** Set after the backend accepted a promo code. */
	PROMO_VERSION
}
