/*
 * Shows the upgrade screen and runs an in-app purchase of the pro upgrade through the Play Store
 * billing service. Creating the view binds the billing service, and the connection callback stores
 * the service interface in mService. A button click uses mService to request a buy intent and
 * launch the purchase screen. The outcome returns to onActivityResult under
 * REQUEST_CODE_START_PURCHASE_FLOW; on success it marks the licence as pro and swaps in
 * ThankYouFragment. onDestroy unbinds the service only when a connection is currently held.
 */
package ch.rendato.flow.app.fragments;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.activities.MainActivity;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.util.Logger;

import com.android.vending.billing.IInAppBillingService;

public class GoProFragment extends SuperFragment implements View.OnClickListener {

    /**
     * Request code attached to the purchase intent sender, so onActivityResult can tell the
     * purchase result apart from other results.
     */
    public static final int REQUEST_CODE_START_PURCHASE_FLOW = 99912;

    /**
     * Null until onServiceConnected runs and again after a disconnect, so it only holds a usable
     * interface while the binding is live.
     */
    private IInAppBillingService mService;

    /**
     * Receives the callbacks for the bind request made in onCreateView and keeps mService in step
     * with the connection state.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // asInterface wraps the raw binder in the AIDL billing interface that onClick calls.
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final LinearLayout mainLayout = (LinearLayout) inflater.inflate(R.layout.f_go_pro, container, false);

        // Register the handler to upgrade
        mainLayout.findViewById(R.id.f_go_pro_button).setOnClickListener(this);

        // Initialize the Google Play In App Billing Library
        Logger.logInfo(this, "Binding to Google Play IAP service.");
        final Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Pinning the intent to the Play Store package makes it explicit, which bindService
        // requires for service intents on recent platform versions.
        serviceIntent.setPackage("com.android.vending");
        // BIND_AUTO_CREATE starts the service if needed; the connection callback arrives later, so
        // mService can still be null right after this call.
        getContext().bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

        return mainLayout;
    }

    @Override
    public void onDestroy() {
        Logger.logInfo(this, "Unbinding from Google Play IAP service.");
        if (mService != null) {
            getContext().unbindService(mServiceConn);
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only purchase-flow results are handled here; every result, this one included, is still
        // passed on to the superclass at the end.
        if (requestCode == REQUEST_CODE_START_PURCHASE_FLOW) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            // Success is judged by resultCode alone: RESULT_OK records the pro licence, and any
            // other code is logged as a cancellation.
            if (resultCode == Activity.RESULT_OK) {
                // mark the pro version as purchased for the application.
                ((FlowApplication) getContext().getApplicationContext()).getLicenceController().setProVersionPurchased();

                // log the purchase
                Logger.logInfo(this, "User purchased pro version! Yay. Thank you so much.");

                // get the activity and navigate to Thank you fragment.
                MainActivity activity = ((MainActivity) getContext());
                if(activity != null) {
                    final ThankYouFragment thankYouFragment = new ThankYouFragment();
                    activity.replaceFragment(thankYouFragment);
                }
            } else {
                Logger.logInfo(this, "User cancelled purchase of pro version.");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Grab the product ID of the pro upgrade
        String sku = ((FlowApplication)getContext().getApplicationContext()).getLicenceController().getProUpgradeId();

        try {
            // Requests a buy intent from billing API version 3 for the one-time "inapp" product
            // type, using this app's package name and the pro SKU; the last argument is the
            // developer payload string.
            final Bundle buyIntentBundle = mService.getBuyIntent(3, getContext().getPackageName(), sku, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
            // The bundle's BUY_INTENT entry holds the PendingIntent whose sender opens the
            // purchase screen.
            final PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            ((Activity)getContext()).startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE_START_PURCHASE_FLOW, new Intent(),
                    Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));

        } catch (Exception e) {
            // Any exception while requesting or launching the buy intent is only logged, so a
            // failed start leaves this screen unchanged and shows the user nothing.
            Logger.logError(this, "There was a problem starting the purchase flow:\n" + e.getMessage());
        }
    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.a_gopro_title);
    }
}
