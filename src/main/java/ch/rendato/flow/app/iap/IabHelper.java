package ch.rendato.flow.app.iap;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import ch.rendato.flow.app.util.Logger;

/**
 * Talks to the store's in-app billing service (API version 3): binds it, checks that in-app items
 * are supported and restores the owned items. An owned item counts only when its signature
 * verifies against the public key given to the constructor; with no valid key nothing verifies.
 *
 * Listeners are called on the main thread. Call dispose() when done, to unbind the service.
 */
public class IabHelper {

    // Billing response codes
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // The helper's own error codes
    private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    private static final int IABHELPER_BAD_RESPONSE = -1002;

    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    private final Context mContext;
    private final String mSignatureBase64;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private volatile IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    private volatile boolean mDisposed = false;

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    /**
     * Binds the billing service and checks that it supports in-app items. The listener gets a
     * failure result when no service answers or in-app billing is not supported.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        Logger.logInfo(this, "Starting in-app billing setup.");

        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                Logger.logInfo(this, "Billing service disconnected.");
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (mDisposed) return;

                final IInAppBillingService billingService = IInAppBillingService.Stub.asInterface(service);
                if (billingService == null) {
                    Logger.logError(this, "Billing service connected without an interface.");
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE));
                    return;
                }

                int response;
                try {
                    response = billingService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    Logger.logError(this, "Billing support check failed: " + e.getMessage());
                    response = IABHELPER_REMOTE_EXCEPTION;
                }

                if (response == BILLING_RESPONSE_RESULT_OK) {
                    mService = billingService;
                } else {
                    Logger.logError(this, "In-app billing not supported, response " + response);
                }
                listener.onIabSetupFinished(new IabResult(response));
            }
        };

        final Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            // No billing service on this device.
            Logger.logError(this, "Billing service unavailable.");
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE));
        }
    }

    /**
     * Queries the owned in-app items on a background thread and delivers the inventory on the
     * main thread. Nothing is delivered once dispose() has been called.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                final int response = queryPurchases(inventory);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mDisposed) {
                            listener.onQueryInventoryFinished(new IabResult(response), inventory);
                        }
                    }
                });
            }
        }, "IabHelper-queryInventory").start();
    }

    /**
     * Unbinds the billing service. The helper cannot be used afterwards.
     */
    public void dispose() {
        Logger.logInfo(this, "Disposing in-app billing helper.");
        mDisposed = true;
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
    }

    // /////////////////////////////////////////////
    // Private Methods
    // ////////////////////////////////////////////

    /**
     * Fills the inventory with the owned in-app items, following continuation tokens. Returns the
     * billing response code.
     */
    private int queryPurchases(Inventory inventory) {
        final IInAppBillingService service = mService;
        if (service == null) {
            return BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
        }

        String continueToken = null;
        try {
            do {
                final Bundle ownedItems = service.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);

                final int response = getResponseCode(ownedItems);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    Logger.logError(this, "Querying owned items failed, response " + response);
                    return response;
                }

                final ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
                final ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
                if (purchaseDataList == null || signatureList == null || signatureList.size() != purchaseDataList.size()) {
                    Logger.logError(this, "Owned items answer is incomplete.");
                    return IABHELPER_BAD_RESPONSE;
                }

                for (int i = 0; i < purchaseDataList.size(); i++) {
                    final String purchaseData = purchaseDataList.get(i);
                    if (verifyPurchase(purchaseData, signatureList.get(i))) {
                        final String sku = new JSONObject(purchaseData).getString("productId");
                        inventory.addPurchase(sku, purchaseData);
                    } else {
                        Logger.logWarning(this, "Ignoring an owned item whose signature does not verify.");
                    }
                }

                continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
            } while (!TextUtils.isEmpty(continueToken));
        } catch (RemoteException e) {
            Logger.logError(this, "Querying owned items failed: " + e.getMessage());
            return IABHELPER_REMOTE_EXCEPTION;
        } catch (JSONException e) {
            Logger.logError(this, "Owned item with unreadable purchase data: " + e.getMessage());
            return IABHELPER_BAD_RESPONSE;
        }

        return BILLING_RESPONSE_RESULT_OK;
    }

    /** The response code of a billing answer; a missing code means OK. */
    private int getResponseCode(Bundle bundle) {
        final Object code = bundle.get(RESPONSE_CODE);
        if (code == null) {
            return BILLING_RESPONSE_RESULT_OK;
        } else if (code instanceof Number) {
            return ((Number) code).intValue();
        } else {
            return IABHELPER_BAD_RESPONSE;
        }
    }

    /**
     * True only when the signature is a valid SHA1withRSA signature of the purchase data under the
     * public key given to this helper.
     */
    private boolean verifyPurchase(String purchaseData, String signature) {
        if (TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(purchaseData) || TextUtils.isEmpty(signature)) {
            return false;
        }

        try {
            final byte[] encodedKey = Base64.decode(mSignatureBase64, Base64.DEFAULT);
            final PublicKey publicKey = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(new X509EncodedKeySpec(encodedKey));

            final Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            sig.update(purchaseData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // Bad key, bad base64 or a malformed signature: the purchase does not count.
            Logger.logWarning(this, "Signature verification failed: " + e.getMessage());
            return false;
        }
    }

    // /////////////////////////////////////////////
    // Interface
    // ////////////////////////////////////////////

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }
}
