/*
 * Shows the display settings screen as a list of boolean switches, using the same
 * BooleanPreferenceAdapter pattern as the development screen, with the adapter acting as both row
 * source and click listener.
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

import java.util.ArrayList;
import java.util.List;

public class DisplayPreferenceActivity extends AppCompatActivity {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.f_display_preference);

      // Set action bar
      Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
      getSupportActionBar().setTitle(R.string.i_preference_display_title);

      // The list is empty here, so the screen shows no rows. Each BooleanPreference added with its
      // getEnabled and setEnabled overrides becomes one row.
      List<BooleanPreference> booleanPrefsList = new ArrayList<BooleanPreference>();

      // Add boolean preferences here. Adapter will handle the view.

      BooleanPreferenceAdapter preferencesAdapter =
            new BooleanPreferenceAdapter(this, booleanPrefsList);

      // Both calls are needed: setAdapter supplies the rows, and setOnItemClickListener routes
      // taps to the same adapter.
      ListView preferencesList = (ListView) findViewById(R.id.f_display_preferences_list);
      preferencesList.setOnItemClickListener(preferencesAdapter);
      preferencesList.setAdapter(preferencesAdapter);
   }

   /**
    * Back button in action bar pressed
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // The Up arrow closes the screen; other menu items get the default handling.
      if ( item.getItemId() == android.R.id.home ) {
         finish();
         return true;
      }
      return super.onOptionsItemSelected(item);
   }

}
