/*
 * Tests IabHelper's setup and inventory query against a billing service that StandIns binds into
 * the Robolectric application, using the key and product id the app's LicenceController supplies.
 * Each test binds a service first, then setUp builds a fresh helper for a given public key and
 * drains the main looper so the setup callback has fired. query then waits for the inventory
 * result, which is computed off the main thread and delivered on it. The signature test shows that
 * a purchase counts as owned only when the helper's key verifies the signature the service
 * returned.
 */
package ch.rendato.flow.app.iap;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.BillingServiceStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;

import ch.rendato.flow.app.StandIns;
import ch.rendato.flow.app.application.FlowApplication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3's billing part: IabHelper as MainActivity uses it, with the app's key and product id. */
@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {

    /**
     * Action used with declareActionUnbindable, so that binding the billing service fails.
     */
    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";

    /**
     * JUnit builds a new instance for each test, so these fields are read fresh every time from
     * the app's own LicenceController.
     */
    private final FlowApplication mApp = (FlowApplication) RuntimeEnvironment.getApplication();
    private final String mAppKey = mApp.getLicenceController().getIAPLicenceKey();
    private final String mSku = mApp.getLicenceController().getProUpgradeId();
    /**
     * Replaced on each setUp call; the previous helper is disposed first.
     */
    private IabHelper mHelper;
    private Inventory mInventory;

    @After
    public void tearDown() {
        // Dispose the last helper and reset StandIns so that no billing binding carries over into
        // the next test.
        if (mHelper != null) mHelper.dispose();
        StandIns.reset();
    }

    @Test
    public void setupSucceedsAndNothingIsOwned() throws Exception {
        // A plain service whose purchase lists are empty, so the query succeeds and owns nothing.
        StandIns.bindBilling(mApp, new BillingServiceStandIn(mApp));
        assertTrue(setUp(mAppKey).isSuccess());
        assertTrue(query().isSuccess());
        assertFalse(mInventory.hasPurchase(mSku));
    }

    @Test
    public void setupFailsWithoutBillingService() {
        // Nothing is bound yet, so setup must report failure rather than success.
        assertTrue("bind answered without a service", setUp(mAppKey).isFailure());
        // Now bound, but isBillingSupported answers unavailable, which must also fail setup.
        StandIns.bindBilling(mApp, new BillingServiceStandIn(mApp) {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
            }
        });
        assertTrue("in-app billing unsupported", setUp(mAppKey).isFailure());
        // With the bind action declared unbindable, binding itself fails.
        shadowOf(mApp).declareActionUnbindable(BIND);
        assertTrue("no billing service on the device", setUp(mAppKey).isFailure());
    }

    /** A paid answer (test code only) counts only under the key that signed it; the app's key (none) never passes. */
    @Test
    public void ownedItemCountsOnlyWithVerifiedSignature() throws Exception {
        // A fresh 2048-bit RSA pair, so no stored key could verify its signatures.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair signer = generator.generateKeyPair();
        // Purchase JSON for the app's product id, signed with SHA1withRSA over its UTF-8 bytes and
        // passed on as Base64 without line breaks.
        String data = "{\"productId\":\"" + mSku + "\",\"purchaseState\":0}";
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(signer.getPrivate());
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        StandIns.bindBilling(mApp, new PaidBillingService(mApp, data, Base64.encodeToString(signature.sign(), Base64.NO_WRAP)));

        // The app's own key must not verify this signature.
        assertFalse(owned(mAppKey));
        // A second, unrelated key pair must not verify it either.
        assertFalse(owned(encode(generator.generateKeyPair().getPublic())));
        // Only the signer's public key, Base64 of its encoded form, makes the purchase count.
        assertTrue(owned(encode(signer.getPublic())));
    }

    /**
     * Runs setup synchronously: idling the main looper runs the queued work, so the callback has
     * stored its result by the return; if it never fires, null is returned.
     */
    private IabResult setUp(String key) {
        if (mHelper != null) mHelper.dispose();
        mHelper = new IabHelper(mApp, key);
        final IabResult[] result = new IabResult[1];
        mHelper.startSetup(r -> result[0] = r);
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    /** Waits for the background query and the main-thread delivery of its result. */
    private IabResult query() throws InterruptedException {
        // Holds the result and the inventory, written by the callback.
        final Object[] result = new Object[2];
        mHelper.queryInventoryAsync((r, inv) -> { result[0] = r; result[1] = inv; });
        // Polls at most 500 times at 10 ms, about 5 s, idling the main looper each round so the
        // posted result gets delivered; on timeout both stay null.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        mInventory = (Inventory) result[1];
        return (IabResult) result[0];
    }

    /**
     * Fails the test if setup or query fails, so false here means not owned, never an error.
     */
    private boolean owned(String key) throws InterruptedException {
        assertTrue(setUp(key).isSuccess());
        assertTrue(query().isSuccess());
        return mInventory.hasPurchase(mSku);
    }

    private static String encode(PublicKey key) {
        return Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
    }

    /** Test-only billing service that answers as if the given purchase, with its signature, were owned. */
    private static class PaidBillingService extends BillingServiceStandIn {
        /**
         * Purchase JSON and its Base64 signature, returned on every getPurchases call.
         */
        private final String mData;
        private final String mSignature;

        PaidBillingService(Context context, String data, String signature) {
            super(context);
            mData = data;
            mSignature = signature;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // Adds the purchase and its signature to the lists of the super bundle together, so
            // both sit at the same index.
            Bundle bundle = super.getPurchases(apiVersion, packageName, type, continuationToken);
            bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(mData);
            bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add(mSignature);
            return bundle;
        }
    }
}
