package ch.rendato.flow.app.licencebackend;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;

import java.io.IOException;

import ch.rendato.flow.app.prefs.FlowPreferences;
import ch.rendato.flow.app.util.Logger;
import ch.rendato.huevibes.backend.myApi.MyApi;
import ch.rendato.huevibes.backend.myApi.model.RedeemCodeResult;

/**
 * Tells whether the user has the pro version and grants it after a purchase or an accepted promo
 * code. The state lives in FlowPreferences (licence type and licence comment).
 */
public class LicenceController {

	// /////////////////////////////////////////////
	// Constants
	// ////////////////////////////////////////////
	/**
	 * System property with the root URL of the licence backend, e.g. "http://127.0.0.1:8080/_ah/api/".
	 * Unset means MyApi.DEFAULT_ROOT_URL.
	 */
	public static final String BACKEND_ROOT_URL_PROPERTY = "flow.backend.rooturl";

	/**
	 * Placeholder: the base64 RSA public key of the store listing is not part of the sources. With
	 * no key no purchase signature verifies, so no purchase is restored.
	 */
	private static final String IAP_LICENCE_KEY = "";

	/** Product id (SKU) of the pro upgrade in-app item. */
	private static final String PRO_UPGRADE_ID = "pro_upgrade";

	// /////////////////////////////////////////////
	// Member
	// ////////////////////////////////////////////
	private final FlowPreferences mFlowPreferences;

	// /////////////////////////////////////////////
	// Constructor
	// ////////////////////////////////////////////
	public LicenceController(FlowPreferences flowPreferences) {
		mFlowPreferences = flowPreferences;
	}

	// /////////////////////////////////////////////
	// Public Methods
	// ////////////////////////////////////////////

	public boolean isProVersion() {
		return mFlowPreferences.getLicenceType() != LicenceType.FREE_VERSION;
	}

	public String getIAPLicenceKey() {
		return IAP_LICENCE_KEY;
	}

	public String getProUpgradeId() {
		return PRO_UPGRADE_ID;
	}

	public void setProVersionPurchased() {
		mFlowPreferences.setLicenceType(LicenceType.PRO_VERSION);
	}

	public boolean hasPromoComment() {
		return mFlowPreferences.hasPromoComment();
	}

	public String getPromoComment() {
		return mFlowPreferences.getLicenceComment();
	}

	/**
	 * Asks the backend to redeem the code. Blocks on the network, so call it off the UI thread.
	 * Only an answer with valid == true grants the promo licence (and stores its comment);
	 * anything else leaves the licence unchanged.
	 */
	public boolean redeemPromocode(String code) throws IOException {
		final String rootUrl = System.getProperty(BACKEND_ROOT_URL_PROPERTY, MyApi.DEFAULT_ROOT_URL);
		final MyApi api = new MyApi.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
				.setRootUrl(rootUrl)
				.build();

		final RedeemCodeResult result = api.redeemCode(code).execute();
		final boolean valid = result != null && Boolean.TRUE.equals(result.getValid());

		if (valid) {
			Logger.logInfo(this, "Promo code accepted by the backend.");
			mFlowPreferences.setLicenceType(LicenceType.PROMO_VERSION);
			if (result.getComment() != null) {
				mFlowPreferences.setLicenceComment(result.getComment());
			}
		} else {
			Logger.logInfo(this, "Promo code refused by the backend.");
		}

		return valid;
	}
}
