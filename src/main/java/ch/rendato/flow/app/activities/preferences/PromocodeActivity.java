/*
 * Lets the user type a promo code and redeem it for the pro version. onCreate shows the version
 * line in the same format as the About screen. onCheckButtonClicked hides the keyboard, then
 * either rejects blank input with a snackbar or starts AsyncCheckPromo and shows a non-cancelable
 * progress dialog held in mDialog. The task redeems the code off the main thread through the
 * licence controller. Back on the UI thread it dismisses the progress dialog and shows either a
 * failure dialog or a success dialog that finishes the activity when it is closed.
 */
package ch.rendato.flow.app.activities.preferences;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.licencebackend.LicenceController;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.enums.SnackbarType;

import java.io.IOException;

/**
 * Activity holding the necessary options to enter a promo code.
 */
public class PromocodeActivity extends AppCompatActivity {

   /**
    * This is the progress dialog shown while a code is being checked; onPostExecute dismisses it.
    */
   private MaterialDialog mDialog;
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);
      setContentView(R.layout.f_promocode);
      
      // Set action bar
      Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
      getSupportActionBar().setTitle(R.string.a_promocode_title);
      
      TextView versionTextView = (TextView) findViewById(R.id.f_promocode_version_text);
      
      // Get current version info
      String prettyVersion = "<unknown>";
      // These placeholders remain if the package lookup throws NameNotFoundException.
      String buildNumber   = "<unknown>";
      PackageManager manager = getPackageManager();
      try {
         PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
         prettyVersion = info.versionName;
         // versionCode is an int, so concatenating it with an empty string turns it into text, for
         // example 42 becomes "42".
         buildNumber   = ""+info.versionCode;
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }
      
      LicenceController licenceController = ((FlowApplication)getApplicationContext())
            .getLicenceController();
      
      // The format string takes the edition label (pro or free), the version name and the build
      // number, in that order.
      String versionString = getString(
                  R.string.a_about_preference_text_version, 
                  licenceController.isProVersion()
                     ? getString(R.string.app_version_pro)
                     : getString(R.string.app_version_free), 
                  prettyVersion,
                  buildNumber);
      
      versionTextView.setText(versionString);
   }
   
   public void onCheckButtonClicked(View view) {
      
      // Grab current promo code
      // get a reference to the edit text field
      EditText promocodeEditText = (EditText)findViewById(R.id.f_promocode_edittext);

      // get a reference to the systems input method service
      InputMethodManager imm = (InputMethodManager) getSystemService(
            Context.INPUT_METHOD_SERVICE);

      // hide the soft keyboard
      imm.hideSoftInputFromWindow(promocodeEditText.getWindowToken(), 0);
      
      // Only the emptiness check trims the text; the untrimmed text is what gets redeemed. So
      // input of only spaces shows the no-code snackbar, while " AB " is sent with its spaces.
      String promocode = promocodeEditText.getText().toString();
      
      // Empty promocode
      if (promocode.trim().equals("")) {
         Snackbar.with(this)
            .type(SnackbarType.MULTI_LINE)
            .text(R.string.a_promocode_nocode_toast)
            .show(this);
         
      // Validate code through backend
      } else {
         // The task starts before the dialog is built, but onPostExecute runs later on the UI
         // thread, after this handler returns, so mDialog is already set by then.
         new AsyncCheckPromo().execute(promocode);
         
         // cancelable(false) keeps the user on this screen until the result arrives and the dialog
         // is dismissed.
         mDialog = new MaterialDialog.Builder(this)
            .title(R.string.a_promocode_dialog_title)
            .content(R.string.a_promocode_dialog_description)
            .progress(true, 0)
            .cancelable(false)
            .show();
      }
   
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
   
   private class AsyncCheckPromo extends AsyncTask<String, Void, Boolean> {

      @Override
      protected Boolean doInBackground(String... params) {
         // Only the first argument is read, and execute passes exactly one code.
         String promocode = params[0];
         Boolean success;
         
         LicenceController licenceController = ((FlowApplication)getApplicationContext())
               .getLicenceController();
         
         // Don't do anything if user is pro already
         if (licenceController.isProVersion()) {
            // A user who is already pro gets the failure result without the backend being
            // contacted.
            success = false;
         }
         // Try redeem promocode through backend
         else {
            try {
               // The redemption runs on the background thread. An IOException counts as a failed
               // redemption instead of propagating.
               success = licenceController.redeemPromocode(promocode);
               
            } catch (IOException e) {
               success = false;
            }
         }

         return success;
      }
      
      @Override
      protected void onPostExecute(Boolean success) {
         // This null check guards against mDialog never having been assigned.
         if (mDialog != null) {
            mDialog.dismiss();
         }
         
         // Failed to promo - show dialog with error and reset text
         if (!success) {
            // On failure the field is cleared so the user can type a fresh code.
            EditText promocodeEditText = (EditText)findViewById(R.id.f_promocode_edittext);
            promocodeEditText.setText("");
            
            new MaterialDialog.Builder(PromocodeActivity.this)
               .title(R.string.a_promocode_dialog_failed_title)
               .content(R.string.a_promocode_dialog_failed_text)
               .positiveText(R.string.d_positive)
               .show();
         }
         // Success - call finish
         else {
            
            
            // On success, finish is called only when this dialog is dismissed, so the user sees
            // the confirmation first. AboutPreferenceActivity then rebuilds its version text and
            // logo in onActivityResult.
            new MaterialDialog.Builder(PromocodeActivity.this)
               .title(R.string.a_promocode_dialog_success_title)
               .content(R.string.a_promocode_dialog_success_text)
               .positiveText(R.string.d_positive)
               .dismissListener(new DialogInterface.OnDismissListener() {
               
                  @Override
                  public void onDismiss(DialogInterface dialog) {
                     finish();
                  }
               })
               .show();
         }
         
      }
    }
}
