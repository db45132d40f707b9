/*
 * Stand-in for the store's purchase screen, which the BUY_INTENT of BillingServiceStandIn starts.
 * It charges nothing: it finishes at once with RESULT_CANCELED and RESPONSE_CODE 1 (user
 * cancelled), without purchase data or signature. The host starts it from the intent the app sent
 * and hands its result back to the app's onActivityResult.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseScreenStandIn extends Activity {

    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent result = new Intent();
        result.putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_USER_CANCELED);
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
