/*
 * Starts the preference activities with Robolectric, some from the intent that a calling activity
 * recorded, and drives them as a user would. setUp makes AsyncTasks run inline and keeps the
 * application and its LicenceController for the checks. start and tap follow every action with
 * idle, imported from MainScreen like snackbar, so posted work settles before each assertion.
 * Robolectric does not start activities on its own. For that reason the go-pro test chains
 * PreferencesActivity, GoProActivity and PurchaseScreenStandIn by hand, passing on each recorded
 * intent and result.
 */
package ch.rendato.flow.app.activities.preferences;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.StandIns;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.licencebackend.LicenceController;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.vending.billing.BillingServiceStandIn;
import com.android.vending.billing.PurchaseScreenStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static ch.rendato.flow.app.fragments.MainScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J22: the six activities of activities/preferences, started as the platform would start them. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPreferenceActivitiesTest {

    private FlowApplication mApp;
    private LicenceController mLicence;

    @Before
    public void setUp() {
        // Runnable::run executes every AsyncTask on the calling thread, so its work is done when
        // the call that started it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        mApp = (FlowApplication) RuntimeEnvironment.getApplication();
        mLicence = mApp.getLicenceController();
    }

    @After
    public void tearDown() {
        // Clears the simulated bridge and stops any backend, also removing its URL property.
        StandIns.reset();
    }

    /**
     * With a null intent, Robolectric supplies a default intent for the class.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        idle();
        return activity;
    }

    private static void tap(ListView list, int position) {
        // getChildAt counts only views that are laid out, so the position must be on screen; the
        // position also serves as the id.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    @Test
    public void preferencesListGoesProThroughGoProActivity() {
        StandIns.bindBilling(mApp, new BillingServiceStandIn(mApp));
        PreferencesActivity prefs = start(PreferencesActivity.class, null);
        ListView list = (ListView) prefs.findViewById(R.id.f_preferences_list);
        // Six rows, and the first shows the pro badge while the licence is free.
        assertEquals(6, list.getCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.i_preference_pro).getVisibility());
        tap(list, 3);
        // The peek leaves the queue as it is; tapping row 3 starts nothing for a result.
        assertNull(shadowOf(prefs).peekNextStartedActivityForResult());
        tap(list, 0);
        ShadowActivity.IntentForResult toGoPro = shadowOf(prefs).getNextStartedActivityForResult();
        assertEquals(GoProActivity.class.getName(), toGoPro.intent.getComponent().getClassName());

        GoProActivity goPro = start(GoProActivity.class, toGoPro.intent);
        goPro.findViewById(R.id.f_go_pro_button).performClick();
        // The purchase launches an IntentSender with request code 999; the screen it opens is
        // taken from the application's started activities.
        assertEquals(999, shadowOf(goPro).getLastIntentSenderRequest().requestCode);
        Activity screen = start(PurchaseScreenStandIn.class, shadowOf(mApp).getNextStartedActivity());
        // Passing back the purchase screen's own result leaves pro off; only the RESULT_OK with
        // RESPONSE_CODE 0 on the next line turns it on.
        shadowOf(goPro).callOnActivityResult(999, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertFalse(mLicence.isProVersion());
        shadowOf(goPro).callOnActivityResult(999, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0));
        assertTrue(mLicence.isProVersion());

        // Delivering RESULT_OK for the go-pro intent refreshes the list, and the pro badge becomes
        // GONE.
        shadowOf(prefs).receiveResult(toGoPro.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.i_preference_pro).getVisibility());
    }

    @Test
    public void aboutOpensPromocodeActivityWhichRefusesCodes() throws Exception {
        // The backend must be running for the promocode check to get an answer.
        StandIns.startBackend();
        AboutPreferenceActivity about = start(AboutPreferenceActivity.class, null);
        TextView version = (TextView) about.findViewById(R.id.a_about_preference_version);
        // The expected text fills the version format with the free label, "1.0" and "1".
        String free = about.getString(R.string.a_about_preference_text_version, about.getString(R.string.app_version_free), "1.0", "1");
        assertEquals(free, version.getText().toString());
        ImageView logo = (ImageView) about.findViewById(R.id.a_about_preference_icon);
        assertEquals(R.drawable.huevibes_logo_dark_free, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // It takes five taps on the logo to open PromocodeActivity for a result.
        for (int i = 0; i < 5; i++) logo.performClick();
        ShadowActivity.IntentForResult toPromo = shadowOf(about).getNextStartedActivityForResult();
        assertEquals(PromocodeActivity.class.getName(), toPromo.intent.getComponent().getClassName());

        PromocodeActivity promo = start(PromocodeActivity.class, toPromo.intent);
        // Checking with an empty field shows the no-code message, read through the snackbar
        // helper.
        promo.findViewById(R.id.f_promocode_checkbutton).performClick();
        idle();
        assertEquals(promo.getString(R.string.a_promocode_nocode_toast), snackbar(promo));
        EditText code = (EditText) promo.findViewById(R.id.f_promocode_edittext);
        // For this code the check fails: a MaterialDialog with the failed title opens, the field
        // is cleared and the activity stays open.
        code.setText("FRIENDS");
        promo.findViewById(R.id.f_promocode_checkbutton).performClick();
        idle();
        MaterialDialog failed = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(promo.getString(R.string.a_promocode_dialog_failed_title), failed.getTitleView().getText().toString());
        assertEquals("", code.getText().toString());
        assertFalse(promo.isFinishing());

        // A cancelled result leaves the version text at free and the licence unchanged.
        shadowOf(about).receiveResult(toPromo.intent, Activity.RESULT_CANCELED, null);
        assertEquals(free, version.getText().toString());
        assertFalse(mLicence.isProVersion());
    }

    @Test
    public void displayOpensEmptyAndDevelopmentTogglesDebugView() {
        DisplayPreferenceActivity display = start(DisplayPreferenceActivity.class, null);
        assertEquals(0, ((ListView) display.findViewById(R.id.f_display_preferences_list)).getCount());

        DevelopmentPreferenceActivity dev = start(DevelopmentPreferenceActivity.class, null);
        ListView list = (ListView) dev.findViewById(R.id.f_cycle_preferences_list);
        assertEquals(1, list.getCount());
        // Each tap on the single row toggles the debug view setting, so two taps restore it.
        tap(list, 0);
        assertTrue(mApp.getFlowPreferences().isDebugViewEnabled());
        tap(list, 0);
        assertFalse(mApp.getFlowPreferences().isDebugViewEnabled());
    }
}
