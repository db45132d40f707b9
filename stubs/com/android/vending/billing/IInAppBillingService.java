/*
 * Stand-in for the in-app billing service interface (billing API version 3) of the store app on
 * the device, normally generated from its AIDL file. Hand-written here with only the methods the
 * app calls. Stub.asInterface hands back the in-process implementation; there is no proxy for a
 * binder of another process.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    /**
     * @return 0 (result OK) when the given API version and item type ("inapp") are supported,
     *         otherwise an error response code
     */
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /**
     * @return a bundle with "RESPONSE_CODE" and, on success, "BUY_INTENT": a PendingIntent that
     *         starts the purchase flow. Its activity result carries "RESPONSE_CODE" and, when
     *         bought, "INAPP_PURCHASE_DATA" and "INAPP_DATA_SIGNATURE".
     */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    /**
     * @return a bundle with "RESPONSE_CODE", "INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST",
     *         "INAPP_DATA_SIGNATURE_LIST" and, if more items follow, "INAPP_CONTINUATION_TOKEN"
     */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    /** Base of an implementation that lives in this process. */
    abstract class Stub extends Binder implements IInAppBillingService {

        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * @return the implementation behind the binder when it is a Stub of this process, otherwise
         *         null
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            final IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService) {
                return (IInAppBillingService) local;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
