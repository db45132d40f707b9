/*
 * Checks promo-code redemption through the app's LicenceController against a backend that StandIns
 * starts, and that a purchased pro grant persists; StandIns is reset after each test.
 */
package ch.rendato.flow.app.licencebackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import ch.rendato.flow.app.StandIns;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.prefs.FlowPreferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** J19: promo codes through the app's LicenceController against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LicenceControllerTest {

    private final FlowApplication mApp = (FlowApplication) RuntimeEnvironment.getApplication();
    private final LicenceController mLicence = mApp.getLicenceController();

    @After
    public void tearDown() {
        StandIns.reset();
    }

    @Test
    public void refusedPromoCodeLeavesTheUserFree() throws IOException {
        // That backend refuses every code, so redemption returns false, with no pro version and no
        // promo comment.
        StandIns.startBackend();
        assertFalse(mLicence.redeemPromocode("SPRING 2016"));
        assertFalse(mLicence.isProVersion());
        assertFalse(mLicence.hasPromoComment());
    }

    @Test
    public void backendDownThrowsAndLeavesTheUserFree() throws IOException {
        // Started, then stopped at once, so the request finds nothing listening; the IOException
        // must propagate and pro must stay off.
        StandIns.startBackend().stop();
        try {
            mLicence.redeemPromocode("SPRING");
            fail("no backend answered, yet no IOException");
        } catch (IOException expected) {
            assertFalse(mLicence.isProVersion());
        }
    }

    /** The purchase (J3, J20) grants pro, and the grant is kept in the app's preferences. */
    @Test
    public void purchaseGrantsProAndIsStored() {
        mLicence.setProVersionPurchased();
        assertTrue(mLicence.isProVersion());
        // A new controller over new FlowPreferences still sees pro, so the grant was stored in the
        // preferences, not only held in memory.
        assertTrue(new LicenceController(new FlowPreferences(mApp)).isProVersion());
    }
}
