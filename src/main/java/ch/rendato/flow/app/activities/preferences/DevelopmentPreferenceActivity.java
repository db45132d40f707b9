/*
 * Shows the development settings screen as a list of boolean switches; at present it holds one,
 * which controls the debug view flag in FlowPreferences. onCreate builds BooleanPreference
 * entries, each an anonymous subclass that reads and writes one preference, and hands the list to
 * a BooleanPreferenceAdapter that serves as both the row source and the click listener.
 */
package ch.rendato.flow.app.activities.preferences;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.adapters.BooleanPreferenceAdapter;
import ch.rendato.flow.app.prefs.BooleanPreference;
import ch.rendato.flow.app.prefs.FlowPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Development settings
 *
 */
public class DevelopmentPreferenceActivity extends AppCompatActivity {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.f_development_preferences);

      //Set action bar
      Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
      getSupportActionBar().setTitle(R.string.i_preference_dev_title);

      // Each entry pairs a title and subtitle string resource with getEnabled and setEnabled
      // overrides, and whoever calls them supplies the FlowPreferences. Adding a switch means
      // adding one more entry to this list.
      List<BooleanPreference> booleanPrefsList = new ArrayList<BooleanPreference>();
      booleanPrefsList.add(new BooleanPreference(R.string.i_preferene_dev_debug_title,
            R.string.i_preferene_dev_debug_subtitle) {

         @Override
         public void setEnabled(FlowPreferences preferences, boolean isEnabled) {
            preferences.setDebugViewEnabled(isEnabled);
         }

         @Override
         public boolean getEnabled(FlowPreferences preferences) {
            return preferences.isDebugViewEnabled();
         }

      });

      BooleanPreferenceAdapter preferencesAdapter =
         new BooleanPreferenceAdapter(this, booleanPrefsList);
      // The adapter is registered as both the click listener and the data source, so a tapped row
      // is handled by the same object that drew it.
      ListView preferencesList = (ListView) findViewById(R.id.f_cycle_preferences_list);
      preferencesList.setOnItemClickListener(preferencesAdapter);
      preferencesList.setAdapter(preferencesAdapter);
   }

   /**
    * Back button in action bar pressed
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // android.R.id.home is the Up arrow enabled in onCreate; it closes the screen, and any other
      // item falls through to the default handling.
      if ( item.getItemId() == android.R.id.home ) {
         finish();
         return true;
      }
      return super.onOptionsItemSelected(item);
   }

}
