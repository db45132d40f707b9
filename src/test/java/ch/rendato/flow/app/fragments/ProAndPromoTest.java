/*
 * Checks the pro gate on the settings list, the About screen with its promo code entry, and the Go
 * pro purchase flow. Each test builds its own activity through openSettings, which opens tab 3 and
 * taps one settings row. Helpers then read views of the current fragment. The purchase test sends
 * the billing request through BillingServiceStandIn and PurchaseScreenStandIn and feeds the
 * results back with callOnActivityResult, checking the licence controller after each answer.
 */
package ch.rendato.flow.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.StandIns;
import ch.rendato.flow.app.activities.MainActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.vending.billing.BillingServiceStandIn;
import com.android.vending.billing.PurchaseScreenStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static ch.rendato.flow.app.fragments.MainScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J18 pro gate, J19 About and promo code, J20 Go pro, through the fragments MainActivity pushes. */
@RunWith(RobolectricTestRunner.class)
public class ProAndPromoTest {

    @After
    public void tearDown() {
        // Runs after every test, because the licence and the database reached through app() would
        // otherwise carry over to the next test.
        StandIns.reset();
    }

    private static MainActivity openSettings(int row) {
        // Each call starts a new activity, then opens the settings tab and taps the given row.
        MainActivity main = start();
        main.onTabChange(3);
        tapRow(main, R.id.f_preferences_list, row);
        return main;
    }

    private static View proMarker(MainActivity main, int row) {
        // The row is a child index of the settings list; i_preference_pro is the pro marker view
        // inside that row.
        return ((ListView) current(main).getView().findViewById(R.id.f_preferences_list)).getChildAt(row).findViewById(R.id.i_preference_pro);
    }

    private static String edition(MainActivity main, boolean pro) {
        // Expected version text: the same format string filled with the edition label and the
        // version values this build is expected to report.
        return main.getString(R.string.a_about_preference_text_version,
                main.getString(pro ? R.string.app_version_pro : R.string.app_version_free), "1.0", "1");
    }

    private static void tapLogo(MainActivity main, int times) {
        // Clicks are counted: four keep About current, a fifth opens the promo code screen for a
        // free user, and for a pro user five clicks give the already-pro snackbar.
        for (int i = 0; i < times; i++) current(main).getView().findViewById(R.id.a_about_preference_icon).performClick();
        idle();
    }

    @Test
    public void proOnlyRowOpensGoProWhileFree() {
        MainActivity main = openSettings(3);
        assertTrue(current(main) instanceof DisplayPreferencesFragment);
        // Pops back to the settings list so that its row markers can be read.
        main.pop();
        assertEquals(View.VISIBLE, proMarker(main, 0).getVisibility());
        // Row 0 carries the pro marker, while row 3 (display) does not.
        assertEquals(View.GONE, proMarker(main, 3).getVisibility());
        // While the licence is free, the marked row opens Go pro instead of its own screen.
        tapRow(main, R.id.f_preferences_list, 0);
        assertTrue(current(main) instanceof GoProFragment);
    }

    @Test
    public void aboutShowsEditionAndPromoCodeIsRefused() throws Exception {
        // The promo code checks below run with the backend started.
        StandIns.startBackend();
        MainActivity main = openSettings(5);
        TextView version = (TextView) current(main).getView().findViewById(R.id.a_about_preference_version);
        assertEquals(edition(main, false), version.getText().toString());
        tapLogo(main, 4);
        assertTrue(current(main) instanceof AboutPreferencesFragment);
        tapLogo(main, 1);
        PromocodeFragment promo = (PromocodeFragment) current(main);
        View check = promo.getView().findViewById(R.id.f_promocode_checkbutton);

        check.performClick();
        idle();
        // An empty code is refused with a snackbar and no dialog.
        assertEquals(main.getString(R.string.a_promocode_nocode_toast), snackbar(main));
        assertNull(ShadowDialog.getLatestDialog());

        EditText code = (EditText) promo.getView().findViewById(R.id.f_promocode_edittext);
        code.setText("FRIENDS");
        check.performClick();
        idle();
        MaterialDialog failed = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        assertEquals(main.getString(R.string.a_promocode_dialog_failed_title), failed.getTitleView().getText().toString());
        // After a refused code, the failure dialog shows, the field is emptied, the licence stays
        // free and the promo screen stays current.
        assertEquals("", code.getText().toString());
        assertFalse(app().getLicenceController().isProVersion());
        assertSame(promo, current(main));
    }

    @Test
    public void goProStaysFreeOnUnpaidAnswerAndThanksOnPaidOne() {
        // Binds BillingServiceStandIn before the activity starts, so the purchase goes through it.
        StandIns.bindBilling(app(), new BillingServiceStandIn(app()));
        MainActivity main = openSettings(0);
        current(main).getView().findViewById(R.id.f_go_pro_button).performClick();
        ShadowActivity.IntentSenderRequest request = shadowOf(main).getLastIntentSenderRequest();
        // The purchase is started with request code 99912, so every result below must be delivered
        // with that same code.
        assertEquals(99912, request.requestCode);
        Intent purchase = shadowOf(app()).getNextStartedActivity();
        assertEquals(BillingServiceStandIn.ACTION_PURCHASE, purchase.getAction());
        // Runs the purchase screen on the intent it was given; its result code and intent are
        // passed back unchanged.
        Activity screen = Robolectric.buildActivity(PurchaseScreenStandIn.class, purchase).setup().get();
        shadowOf(main).callOnActivityResult(99912, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        assertFalse(app().getLicenceController().isProVersion());
        // That first answer leaves the licence free and Go pro on screen.
        assertTrue(current(main) instanceof GoProFragment);

        // RESULT_OK with RESPONSE_CODE 0 is the paid answer, which sets the licence to pro and
        // shows the thank-you screen.
        shadowOf(main).callOnActivityResult(99912, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0));
        SuperFragment thanks = current(main);
        assertTrue(thanks instanceof ThankYouFragment);
        assertTrue(app().getLicenceController().isProVersion());
        thanks.getView().findViewById(R.id.f_go_to_main_button).performClick();
        // The thank-you button leads back to the Flow fragment.
        assertTrue(current(main) instanceof FlowFragment);

        main.onTabChange(3);
        // Once pro, row 0 loses its pro marker.
        assertEquals(View.GONE, proMarker(main, 0).getVisibility());
        tapRow(main, R.id.f_preferences_list, 5);
        TextView version = (TextView) current(main).getView().findViewById(R.id.a_about_preference_version);
        assertEquals(edition(main, true), version.getText().toString());
        // Five logo clicks as pro only show a snackbar and keep About current.
        tapLogo(main, 5);
        assertEquals(main.getString(R.string.a_about_preference_alreadypro), snackbar(main));
        assertTrue(current(main) instanceof AboutPreferencesFragment);
    }
}
