/*
 * Checks three things about MainActivity: it sends the user to ConnectorActivity when there is no
 * bridge connection; a purchase with a forged signature leaves the licence free; and its tabs,
 * pushed screens, toolbar and back navigation behave as expected. FlowSteps.main supplies the
 * activity, optionally with a given billing service, and idle advances the clock. current, click
 * and visibility all read or drive mActivity, so each test assigns it first. click always lets 500
 * ms pass, so transactions and toolbar changes settle before the next assertion.
 */
package ch.rendato.flow.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ch.rendato.flow.app.FlowSteps;
import ch.rendato.flow.app.R;
import ch.rendato.flow.app.StandIns;
import ch.rendato.flow.app.fragments.BulbsFragment;
import ch.rendato.flow.app.fragments.FlowFragment;
import ch.rendato.flow.app.fragments.PreferencesFragment;
import ch.rendato.flow.app.fragments.SceneFragment;
import ch.rendato.flow.app.licencebackend.LicenceController;

import com.android.vending.billing.BillingServiceStandIn;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static ch.rendato.flow.app.FlowSteps.app;
import static ch.rendato.flow.app.FlowSteps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2 connection guard, J3 restoring purchases, J4 navigation of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Assigned by each test from FlowSteps.main; every helper reads it.
     */
    private MainActivity mActivity;

    @After
    public void tearDown() {
        FlowSteps.reset();
    }

    private Class<?> current() {
        // Gives the class of the fragment now in the main container; an empty container makes
        // getClass throw.
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.a_main_fragment_container).getClass();
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
        // The 500 ms let fragment transactions and toolbar updates posted by the click run before
        // the caller checks.
        idle(500);
    }

    private int visibility(int id) {
        return mActivity.findViewById(id).getVisibility();
    }

    @Test
    public void sendsTheUserToTheConnectorWhenTheBridgeIsNotConnected() {
        StandIns.bindBilling(app(), new BillingServiceStandIn(app()));
        // Built without a bridge connection, so the guard queues the connector start during setup,
        // before any clock has run.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(ConnectorActivity.class.getName(), started.getComponent().getClassName());
        // The flags must equal CLEAR_TASK | NEW_TASK exactly here, a stricter check than a bit
        // mask.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());

        mActivity = FlowSteps.main();
        // Once FlowSteps.main has supplied the activity, no start may be queued, so the guard
        // stays quiet.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void restoringPurchasesAtStartLeavesTheUserFree() throws Exception {
        final LicenceController licence = app().getLicenceController();
        final AtomicInteger queries = new AtomicInteger();
        // The store answers with an owned pro upgrade whose signature is forged.
        mActivity = FlowSteps.main(new BillingServiceStandIn(app()) {
            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
                // Starts from the base service's answer and appends one pro upgrade purchase, with
                // its signature at the same index in the signature list.
                Bundle owned = super.getPurchases(apiVersion, packageName, type, token);
                owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add("{\"productId\":\"" + licence.getProUpgradeId() + "\"}");
                owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("Zm9yZ2Vk");
                // Counts the calls so the test can require exactly one inventory query.
                queries.incrementAndGet();
                return owned;
            }
        });
        // The query runs on threads named IabHelper-queryInventory; joining each one waits until
        // it ends, and when none is running the loop does nothing.
        for (Thread query : Thread.getAllStackTraces().keySet()) {
            if (query.getName().equals("IabHelper-queryInventory")) query.join();
        }
        // Lets callbacks that the query posted to the main looper run before the checks.
        idle(100);
        assertEquals(1, queries.get());
        assertFalse(licence.isProVersion());
    }

    @Test
    public void tabsPushedScreensBackAndToolbar() {
        mActivity = FlowSteps.main();
        assertEquals(FlowFragment.class, current());
        // On the Flow tab the toolbar overlay is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, visibility(R.id.toolbar_overlay));

        click(R.id.a_main_tab_two);
        assertEquals(BulbsFragment.class, current());
        assertEquals("Bulbs", ((TextView) mActivity.findViewById(R.id.toolbar_overlay_title)).getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.toolbar_action_icon_one));
        assertEquals(View.VISIBLE, visibility(R.id.toolbar_action_icon_two));
        assertEquals(View.INVISIBLE, visibility(R.id.toolbar_back_icon));
        // The selected tab is at alpha 1 and the others at 0.4; the delta of 0 demands exact
        // values.
        assertEquals(1f, mActivity.findViewById(R.id.a_main_tab_two).getAlpha(), 0f);
        assertEquals(0.4f, mActivity.findViewById(R.id.a_main_tab_one).getAlpha(), 0f);

        // Action one pushes a new scene; the back icon and the system back both pop it.
        click(R.id.toolbar_action_icon_one);
        assertEquals(SceneFragment.class, current());
        assertEquals("New scene", ((TextView) mActivity.findViewById(R.id.toolbar_overlay_title)).getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.toolbar_back_icon));
        click(R.id.toolbar_back_icon);
        assertEquals(BulbsFragment.class, current());
        assertEquals(View.INVISIBLE, visibility(R.id.toolbar_back_icon));
        // Pushes the scene again so the system back press can be checked on its own.
        click(R.id.toolbar_action_icon_one);
        mActivity.onBackPressed();
        idle(500);
        assertEquals(BulbsFragment.class, current());

        // A tab clears the stack; the current tab again changes nothing.
        click(R.id.toolbar_action_icon_one);
        click(R.id.a_main_tab_four);
        // Switching tab from a pushed scene shows the tab's root directly.
        assertEquals(PreferencesFragment.class, current());
        assertEquals("Settings", ((TextView) mActivity.findViewById(R.id.toolbar_overlay_title)).getText().toString());
        Object settings = mActivity.getSupportFragmentManager().findFragmentById(R.id.a_main_fragment_container);
        click(R.id.a_main_tab_four);
        // Compared by identity: tapping the current tab keeps the very same fragment instance.
        assertTrue(settings == mActivity.getSupportFragmentManager().findFragmentById(R.id.a_main_fragment_container));

        // Back at a tab root leaves the app.
        mActivity.onBackPressed();
        // Checked without idling: back at a tab root finishes the activity at once.
        assertTrue(mActivity.isFinishing());
    }
}
