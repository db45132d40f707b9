package ch.rendato.flow.app.activities.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.adapters.PreferencesAdapter;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.licencebackend.LicenceController;
import ch.rendato.flow.app.prefs.PreferenceModel;
import ch.rendato.flow.app.util.Logger;

/**
 * Activity holding the preferences list to let the user alter the app's behaviour.
 */
public class PreferencesActivity extends AppCompatActivity
         implements AdapterView.OnItemClickListener
 {

   private PreferencesAdapter mPreferencesAdapter;

   /** Request code for normal preference activity request */
   private final static int REQUEST_CODE_NORMAL             = 444;
   /** Request code for begining preference activity to get back theme preference */
   private final static int REQUEST_CODE_THEME_PREFERENCES  = 445;
   /** Request code for about activity (informtion about icon licencse and such */
   private final static int REQUEST_CODE_ABOUT              = 446;
   /** Request code for the Go-Pro activity */
   private final static int REQUEST_CODE_GO_PRO             = 447;

   @Override
   protected void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);
      setContentView(R.layout.f_preferences);

      mPreferencesAdapter =
         new PreferencesAdapter(this, ((FlowApplication)getApplicationContext()).getLicenceController());

      // Hook up adapter to maintain it on your own
      ListView preferencesList = (ListView) findViewById(R.id.f_preferences_list);
      preferencesList.setOnItemClickListener(this);

      preferencesList.setAdapter(mPreferencesAdapter);
      mPreferencesAdapter.refresh();
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

      PreferencesAdapter preferencesAdapter = (PreferencesAdapter)parent.getAdapter();
      PreferenceModel preferenceModel = preferencesAdapter.getItem(position);

      if (preferenceModel.isProOnly()) {
         LicenceController licenceController = ((FlowApplication)getApplicationContext())
               .getLicenceController();

         // User is not pro and clicked a pro preference tile
         if (!licenceController.isProVersion()) {
            Intent startGoProIntent = 
                  new Intent(PreferencesActivity.this, GoProActivity.class);
            startActivityForResult(startGoProIntent, REQUEST_CODE_GO_PRO);
         }
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {

      // Theme might have changed. Intent returned from Theme view that sent ui event
      // out of activity.
      if (requestCode == REQUEST_CODE_THEME_PREFERENCES) {
         Logger.logInfo(this, "Recreating activity because theme might have changed.");
         recreate();
      } 
      // User returned from About activity or from Go-Pro activity
      else if (requestCode == REQUEST_CODE_ABOUT 
            || requestCode == REQUEST_CODE_GO_PRO) {
         Logger.logInfo(this, "Refreshing adapter because user might have gone pro.");
         if (mPreferencesAdapter != null) {
            mPreferencesAdapter.refresh();
         }
      }
      else {
         super.onActivityResult(requestCode, resultCode, data);
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if ( item.getItemId() == android.R.id.home ) {
         finish();
         return true;
      }
      return super.onOptionsItemSelected(item);
   }

}
