/*
 * Stand-in for the store's in-app billing service on this machine. It answers as for a user who
 * has bought nothing: in-app billing is supported, no item is owned, and a purchase started
 * through getBuyIntent comes back not paid (see PurchaseScreenStandIn).
 *
 * The host binds it for the intent action "com.android.vending.billing.InAppBillingService.BIND"
 * (package "com.android.vending"). Its methods are plain overridable methods so that test code
 * can subclass or wrap it.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class BillingServiceStandIn extends IInAppBillingService.Stub {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    /** Action of the purchase flow started by BUY_INTENT. */
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    public static final String EXTRA_SKU = "ITEM_ID";
    public static final String EXTRA_TYPE = "ITEM_TYPE";
    public static final String EXTRA_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";

    private final Context mContext;

    public BillingServiceStandIn(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        if (apiVersion >= 3 && "inapp".equals(type)) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        return BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
    }

    /** The purchase flow of the returned BUY_INTENT is PurchaseScreenStandIn, which never charges. */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        final Intent purchaseIntent = new Intent(mContext, PurchaseScreenStandIn.class);
        purchaseIntent.setAction(ACTION_PURCHASE);
        purchaseIntent.putExtra(EXTRA_SKU, sku);
        purchaseIntent.putExtra(EXTRA_TYPE, type);
        purchaseIntent.putExtra(EXTRA_DEVELOPER_PAYLOAD, developerPayload);

        final PendingIntent buyIntent = PendingIntent.getActivity(mContext, 0, purchaseIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        bundle.putParcelable("BUY_INTENT", buyIntent);
        return bundle;
    }

    /** Nothing is owned: all lists are empty and there is no continuation token. */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        final Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return bundle;
    }
}
