/*
 * Drives ConnectorActivity with a paused Choreographer, so the connection flow moves only as the
 * clock is advanced. launch builds the activity and hands over to run. run steps the clock in 100
 * ms slices and records the class name of the connector container's fragment each time it changes.
 * It stops at the first started activity, after checking that activity's task flags. Each test
 * sets SimulatedBridge system properties before the step they should affect, then checks the
 * screen sequence, the activity state and the stored preferences. mActivity is shared by every
 * helper and must be set by launch first.
 */
package ch.rendato.flow.app.activities;

import android.content.Intent;

import ch.rendato.flow.app.FlowSteps;
import ch.rendato.flow.app.R;
import ch.rendato.flow.app.prefs.FlowPreferences;

import com.philips.lighting.hue.sdk.PHSDKListener;
import com.philips.lighting.model.SimulatedBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import static ch.rendato.flow.app.FlowSteps.app;
import static ch.rendato.flow.app.FlowSteps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the launcher screen runs the intro, connects to the simulated bridge and opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ConnectorActivityTest {

    /**
     * Set by launch; screen() and retry() dereference it.
     */
    private ConnectorActivity mActivity;

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so what FlowSteps.reset restores does not
        // carry over into the next test.
        FlowSteps.reset();
    }

    /** Starts the launcher activity and runs the clock; see run. */
    private List<String> launch(long ms) {
        // Animations then move only with the clock; otherwise setup() would run the whole flow at once.
        ShadowChoreographer.setPaused(true);
        mActivity = Robolectric.buildActivity(ConnectorActivity.class).setup().visible().get();
        return run(ms);
    }

    /** Runs the clock for ms and lists each screen shown in turn, "MainActivity" once that is started. */
    private List<String> run(long ms) {
        List<String> screens = new ArrayList<>();
        // ms is rounded up to whole steps: 250 runs three steps of 100 ms, 300 ms in all.
        for (long t = 0; t < ms; t += 100) {
            idle(100);
            // A name is added only when it differs from the last one, so a fragment shown for many
            // steps appears once; both screen() calls see the same state because nothing runs
            // between them.
            if (screens.isEmpty() || !screens.get(screens.size() - 1).equals(screen())) screens.add(screen());
            Intent started = shadowOf(app()).getNextStartedActivity();
            if (started != null) {
                // Only the CLEAR_TASK and NEW_TASK bits are compared, so other flags do not
                // matter, but both of these must be set.
                int flags = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
                assertEquals(flags, started.getFlags() & flags);
                // The regex drops everything up to the last dot, so ".activities.MainActivity"
                // becomes "MainActivity".
                screens.add(started.getComponent().getShortClassName().replaceAll(".*\\.", ""));
                // Returns at once: steps left in ms are not run, and the list ends with the
                // activity name.
                return screens;
            }
        }
        return screens;
    }

    private String screen() {
        // When the container holds no fragment, findFragmentById returns null and getClass throws.
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.a_connector_fragment_container)
                .getClass().getSimpleName();
    }

    private void retry(int buttonId) {
        // The click runs its listener right away; its effects show only after the clock moves in
        // run.
        mActivity.findViewById(buttonId).performClick();
    }

    @Test
    public void firstStartSearchesPushLinksAndOpensMain() {
        System.setProperty(SimulatedBridge.PROP_SEARCH_MS, "1000");
        // No activity starts within 4000 ms, so all 40 steps run and the list holds every screen
        // shown up to then.
        assertEquals(Arrays.asList("InitFragment", "SearchBridgeFragment", "AuthenticatingFragment"), launch(4000));
        // The push-link countdown has been running for a while.
        assertTrue((float) ReflectionHelpers.getField(mActivity.findViewById(R.id.f_connector_authenticating_anim), "mProgress") < 0.99f);

        // The person at the bridge presses its link button 5 s after push-link started.
        assertEquals(Arrays.asList("AuthenticatingFragment", "MainActivity"), run(5000));
        // Starting MainActivity also finishes the connector.
        assertTrue(mActivity.isFinishing());
        FlowPreferences prefs = app().getFlowPreferences();
        assertEquals("127.0.0.1", prefs.getBrigeIp());
        assertEquals(SimulatedBridge.MAC_ADDRESS, prefs.getBridgeMacAddress());
        assertTrue(SimulatedBridge.getInstance().knowsUser(prefs.getUsername()));
    }

    @Test
    public void storedCredentialsReconnectWithoutSearch() {
        FlowSteps.storeCredentials();
        // A 600000 ms search far outlasts launch(3000), so reaching MainActivity shows that no
        // search was waited on.
        System.setProperty(SimulatedBridge.PROP_SEARCH_MS, "600000");
        assertEquals(Arrays.asList("InitFragment", "MainActivity"), launch(3000));
    }

    @Test
    public void failureScreensOfferRetry() {
        System.setProperty(SimulatedBridge.PROP_SEARCH_MS, "500");
        // With the bridge absent, the 500 ms search finds nothing.
        System.setProperty(SimulatedBridge.PROP_PRESENT, "false");
        assertEquals(Arrays.asList("InitFragment", "SearchBridgeFragment", "BridgeNotFoundFragment"), launch(3000));

        System.setProperty(SimulatedBridge.PROP_PRESENT, "true");
        // The link button is never pressed, so the 3000 ms push-link window runs out within
        // run(5000).
        System.setProperty(SimulatedBridge.PROP_LINK_BUTTON_MS, "never");
        System.setProperty(SimulatedBridge.PROP_PUSHLINK_WINDOW_MS, "3000");
        // Retrying starts over from searching, which is why the next list begins with
        // SearchBridgeFragment.
        retry(R.id.f_connector_bridge_not_found_retry);
        assertEquals(Arrays.asList("SearchBridgeFragment", "AuthenticatingFragment", "AuthenticationFailedFragment"), run(5000));

        System.setProperty(SimulatedBridge.PROP_LINK_BUTTON_MS, "1000");
        retry(R.id.f_connector_auth_failed_retry);
        assertEquals(Arrays.asList("SearchBridgeFragment", "AuthenticatingFragment", "MainActivity"), run(3000));
    }

    @Test
    public void connectionErrorCodesLeadToTheirScreens() {
        // The long search keeps the activity on SearchBridgeFragment, so each injected error
        // starts from a known screen.
        System.setProperty(SimulatedBridge.PROP_SEARCH_MS, "600000");
        launch(3000);
        // The search ripples move.
        assertTrue((float) ReflectionHelpers.getField(mActivity.findViewById(R.id.f_connector_searching_anim), "mProgress") > 0);
        // The object from getHueProvider is used as the SDK listener, and errors are fed into it
        // directly.
        PHSDKListener sdkListener = (PHSDKListener) app().getHueProvider();
        // codes[i] must lead to screens[i]; for the first code the search screen stays.
        int[] codes = {101, 1158, 1157, 46, 7};
        String[] screens = {"SearchBridgeFragment", "AuthenticationFailedFragment", "BridgeNotFoundFragment",
                "BridgeNotFoundFragment", "BridgeNotFoundFragment"};
        for (int i = 0; i < codes.length; i++) {
            // Each round first returns to searching, so the screen from the previous code does not
            // carry over.
            mActivity.onSearchingBridge();
            idle(100);
            sdkListener.onError(codes[i], "error " + codes[i]);
            idle(100);
            assertEquals("code " + codes[i], screens[i], screen());
        }

        mActivity.onSearchingBridge();
        // An empty list of access points keeps the search screen, while parsing errors, even an
        // empty list of them, lead to BridgeNotFoundFragment.
        sdkListener.onAccessPointsFound(Collections.emptyList());
        idle(100);
        assertEquals("SearchBridgeFragment", screen());
        sdkListener.onParsingErrors(Collections.emptyList());
        idle(100);
        assertEquals("BridgeNotFoundFragment", screen());
    }
}
