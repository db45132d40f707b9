package ch.rendato.flow.app.activities.preferences;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.licencebackend.LicenceController;
import ch.rendato.flow.app.prefs.FlowPreferences;
import ch.rendato.flow.app.util.GraphicsResidProvider;
import ch.rendato.flow.app.util.Logger;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.enums.SnackbarType;

/**
 * Simple about view that holds the version number of flow.
 * 
 */
public class AboutPreferenceActivity extends AppCompatActivity implements
      View.OnClickListener {
   
   /** The number of times the user needs to click the logo in order to enter the promo code. */
   private static final int REQUIRED_CLICKS = 5;
   
   /** Holds the current number of clicks wrt. showing the promo code. */
   private int mCurrentClickCount = 0;
   
   /** Request code for the promo code activity. */
   private static final int REQUEST_CODE_PROMO = 12345;
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.a_about_preference);
      
      // Set action bar
      Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
      getSupportActionBar().setTitle(R.string.i_preference_about_title);
      
      setVersionTextViewAndGraphics();
      
      // Hook up logo tap listener to enter pro mode when the necessary taps were done
      ImageView logoImageView = (ImageView) findViewById(R.id.a_about_preference_icon);
      logoImageView.setOnClickListener(this);
   }
   
   private void setVersionTextViewAndGraphics() {
      TextView versionTextView = (TextView) findViewById(R.id.a_about_preference_version);
      
      // Get current version info
      String prettyVersion = "<unknown>";
      String buildNumber   = "<unknown>";
      PackageManager manager = getPackageManager();
      try {
         PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
         prettyVersion = info.versionName;
         buildNumber   = ""+info.versionCode;
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }
      
      LicenceController licenceController = ((FlowApplication)getApplicationContext())
            .getLicenceController();
      
      String versionString = getString(
                  R.string.a_about_preference_text_version, 
                  licenceController.isProVersion()
                     ? getString(R.string.app_version_pro)
                     : getString(R.string.app_version_free), 
                  prettyVersion,
                  buildNumber);
      
      // If we have a promo comment, add it.
      if (licenceController.hasPromoComment()) {
         versionString += "\n" + licenceController.getPromoComment();
      }
      
      versionTextView.setText(versionString);
      
      FlowPreferences preferences = ((FlowApplication)getApplicationContext()).getFlowPreferences();
      
      // Set logo (if we have a promo version)
      ImageView logoImageView = (ImageView) findViewById(R.id.a_about_preference_icon);
      logoImageView.setImageResource(GraphicsResidProvider.getThemeSensitiveLogo(licenceController, 
            preferences, GraphicsResidProvider.ColorType.DARK));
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

   @Override
   public void onClick(View v) {
      // Promo activity
      if (v.getId() == R.id.a_about_preference_icon) {
         
         mCurrentClickCount++;
         
         if (mCurrentClickCount >= REQUIRED_CLICKS) {
            mCurrentClickCount = 0;
            
            LicenceController licenceController = ((FlowApplication)getApplicationContext())
                  .getLicenceController();
            
            // Show toast that you're already pro
            if (licenceController.isProVersion()) {
               Snackbar.with(this)
                  .type(SnackbarType.MULTI_LINE)
                  .text(R.string.a_about_preference_alreadypro)
                  .show(this);
               
            // Allow user to enter promo code
            } else {
               showPromocodeOptions();
            }
            
         }
      }
   }
   
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      
      Logger.logInfo(this, "onActivityResult");
      
      super.onActivityResult(requestCode, resultCode, data);
      
      setVersionTextViewAndGraphics();
   }
   
   /**
    * Shows the options to enter a promo code.
    */
   private void showPromocodeOptions() {
      Intent showPromoActivityIntent = new Intent(this, PromocodeActivity.class);
      startActivityForResult(showPromoActivityIntent, REQUEST_CODE_PROMO);
   }
   

}
