/*
 * Lets a free user buy the pro upgrade through Google Play in-app billing. onCreate binds to the
 * Play Store billing service, and the connection callback stores the service proxy in mService.
 * The public click handler onPurchaseButtonClicked asks that service for a buy intent and launches
 * it. onActivityResult marks the licence as pro when the flow returns RESULT_OK, and onDestroy
 * unbinds. A purchase can only start after the binding has connected and mService is set.
 */
package ch.rendato.flow.app.activities.preferences;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.licencebackend.LicenceController;
import ch.rendato.flow.app.util.Logger;

import com.android.vending.billing.IInAppBillingService;

public class GoProActivity extends AppCompatActivity {
   
   /**
    * This is the billing service proxy. It is null until onServiceConnected runs, and it is set
    * back to null by onServiceDisconnected.
    */
   private IInAppBillingService mService;
   
   /**
    * This request code is passed when the purchase intent is started and is matched again in
    * onActivityResult.
    */
   private final int REQUEST_CODE_START_PURCHASE_FLOW = 999;
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.f_go_pro);
      
      // Set action bar
      Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
      getSupportActionBar().setTitle(R.string.a_gopro_title);
      
      // Bind to IAB service of Google Play
      Logger.logInfo(this, "Binding to Google Play IAP service.");
      // setPackage limits this implicit bind intent to the Play Store package. BIND_AUTO_CREATE
      // starts the service if it is not already running.
      Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
      serviceIntent.setPackage("com.android.vending");
      bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
   }
   
   /**
    * Back button in action bar pressed
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      
      if ( item.getItemId() == android.R.id.home ) {
         finish();
         return true;
      }
      
      return super.onOptionsItemSelected(item);
   }

   /**
    * These callbacks turn the raw binder into the AIDL billing interface on connect and clear it
    * on disconnect.
    */
   ServiceConnection mServiceConn = new ServiceConnection() {
      
      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
          mService = IInAppBillingService.Stub.asInterface(service);
       }

       @Override
       public void onServiceDisconnected(ComponentName name) {
           mService = null;
       }
   };
   
   
   public void onPurchaseButtonClicked(View view) {
      
      LicenceController licenceController = ((FlowApplication)getApplicationContext())
            .getLicenceController();
      
      // The SKU to buy is supplied by the licence controller rather than fixed in this activity.
      String productId = licenceController.getProUpgradeId();
      
      try {
         // The call uses billing API version 3 with product type inapp and a developer payload
         // string. Any exception, including a null mService before the binding connects or a
         // missing BUY_INTENT, is caught below and only logged.
         Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), 
            productId, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
         
         PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
         
         // Start purchase flow
         startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE_START_PURCHASE_FLOW, 
                  new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
      } catch (Exception e) {
         Logger.logError(this, "There was a problem starting the purchase flow:\n" + e.getMessage());
      }
   }
   
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Only the purchase request is handled here. RESULT_OK records the purchase, and any other
       // result code is logged as a cancellation.
       if (requestCode == REQUEST_CODE_START_PURCHASE_FLOW) {
           int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
           String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
           String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

           if (resultCode == RESULT_OK) {
               
               LicenceController licenceController = ((FlowApplication)getApplicationContext())
                     .getLicenceController();
               // The pro state lives in the licence controller, so PreferencesActivity sees it
               // when it refreshes its adapter after this activity returns with
               // REQUEST_CODE_GO_PRO.
               licenceController.setProVersionPurchased();
               
               Logger.logInfo(this, "User purchased pro version! Yay. Thank you so much.");
               
           } else {
               Logger.logInfo(GoProActivity.this, "User cancelled purchase of pro version.");
           }
       }
   }

   @Override
   public void onDestroy() {
      Logger.logInfo(this, "Unbinding from Google Play IAP service.");
      // The service is unbound only while mService is set, that is, after a connection has been
      // made.
      if (mService != null) {
          unbindService(mServiceConn);
      }
      super.onDestroy();
   }
}
