package ch.rendato.flow.app.hue;

import ch.rendato.flow.app.StandIns;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.database.DBLightCommand;
import ch.rendato.flow.app.database.FlowDatabase;
import ch.rendato.flow.app.model.lights.BasicLight;
import ch.rendato.flow.app.model.lights.CTColorLight;
import ch.rendato.flow.app.model.lights.ColorLight;
import ch.rendato.flow.app.model.lights.DimmableLight;
import ch.rendato.flow.app.model.lights.OnOffLight;
import ch.rendato.flow.app.model.lights.states.DimmableState;
import ch.rendato.flow.app.model.lights.states.HueSatState;
import ch.rendato.flow.app.model.lights.states.XYState;
import ch.rendato.flow.app.model.vibe.Vibe;
import ch.rendato.flow.app.prefs.FlowPreferences;

import com.philips.lighting.hue.listener.PHLightListener;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHLight;
import com.philips.lighting.model.PHLightState;
import com.philips.lighting.model.SimulatedBridge;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The bridge jobs through the provider FlowApplication builds, against the simulated bridge. */
@RunWith(RobolectricTestRunner.class)
public class ConcreteHueProviderTest {

    private FlowApplication mApp;
    private ConcreteHueProvider mHue;
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        mApp = (FlowApplication) RuntimeEnvironment.getApplication();
        mHue = (ConcreteHueProvider) mApp.getHueProvider();
        mHue.addOnConnectionListener(new OnConnectionListeners() {
            public void onConnected() { mEvents.add("connected"); }
            public void onSearchingBridge() { mEvents.add("searching"); }
            public void onNoBridgeFound() { mEvents.add("noBridge"); }
            public void onAuthenticationRequired() { mEvents.add("authRequired"); }
            public void onAuthenticationFailed() { mEvents.add("authFailed"); }
            public void onError() { mEvents.add("error"); }
        });
    }

    @After
    public void tearDown() {
        StandIns.reset();
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** First connection: search, push-link, the link button is pressed after the default 5 s. */
    private void connect() {
        mHue.connect();
        idle(6000);
    }

    /** The light's state as the bridge itself holds it, not the app's cache. */
    private static PHLightState bridge(String id) {
        return SimulatedBridge.getInstance().newBridge().getResourceCache().getLights().get(id)
            .getLastKnownLightState();
    }

    private BasicLight light(String id) {
        for (BasicLight light : mHue.getLights()) {
            if (light.getIdentifier().equals(id)) return light;
        }
        return null;
    }

    /** J1: no stored access point → search → push-link → connected, then the stored one is used. */
    @Test
    public void connectsBySearchAndPushlinkThenWithStoredCredentials() {
        FlowPreferences prefs = mApp.getFlowPreferences();
        mHue.connect();
        assertEquals(Arrays.asList("searching"), mEvents);
        idle(4000);
        assertEquals(Arrays.asList("searching", "authRequired"), mEvents);
        assertFalse(mHue.isStillConnected());
        idle(1000);
        assertEquals(Arrays.asList("searching", "authRequired", "connected"), mEvents);
        assertTrue(mHue.isStillConnected());
        assertEquals("127.0.0.1", prefs.getBrigeIp());
        assertEquals(SimulatedBridge.MAC_ADDRESS, prefs.getBridgeMacAddress());
        assertFalse(prefs.getUsername().isEmpty());

        // Already connected to the stored access point: told at once, no reconnect.
        mEvents.clear();
        mHue.connect();
        assertEquals(Arrays.asList("connected"), mEvents);

        // Later the connection drops: the stored credentials connect without a search.
        PHHueSDK.getInstance().disconnect(PHHueSDK.getInstance().getSelectedBridge());
        String username = prefs.getUsername();
        mEvents.clear();
        mHue.connect();
        assertTrue(mEvents.isEmpty());
        idle(10);
        assertEquals(Arrays.asList("connected"), mEvents);
        assertEquals(username, prefs.getUsername());
    }

    /** J1 error paths: no bridge (1157), stale stored IP (46), link button never pressed (1158). */
    @Test
    public void connectFailuresReachTheirCallbacks() {
        System.setProperty(SimulatedBridge.PROP_PRESENT, "false");
        mHue.connect();
        idle(100);
        assertEquals(Arrays.asList("searching", "noBridge"), mEvents);

        System.setProperty(SimulatedBridge.PROP_PRESENT, "true");
        System.setProperty(SimulatedBridge.PROP_LINK_BUTTON_MS, "never");
        System.setProperty(SimulatedBridge.PROP_PUSHLINK_WINDOW_MS, "3000");
        mEvents.clear();
        mHue.connect();
        idle(2900);
        // The link-button-not-pressed reports (101) in between reach nobody.
        assertEquals(Arrays.asList("searching", "authRequired"), mEvents);
        idle(200);
        assertEquals(Arrays.asList("searching", "authRequired", "authFailed"), mEvents);
        assertFalse(mHue.isStillConnected());

        FlowPreferences prefs = mApp.getFlowPreferences();
        prefs.setBridgeIp("127.0.0.2");
        prefs.setUsername("someone");
        prefs.setBridgeMacAddress("");
        mEvents.clear();
        mHue.connect();
        idle(100);
        assertEquals(Arrays.asList("noBridge"), mEvents);
    }

    /** J8: the bulbs list: one class per light type, sorted by name, unreachable ones by the filter. */
    @Test
    public void getLightsBuildsSortsAndFilters() {
        connect();
        List<String> listed = new ArrayList<>();
        for (BasicLight light : mHue.getLights()) {
            listed.add(light.getName() + ":" + light.getClass().getSimpleName());
        }
        assertEquals(Arrays.asList("Bedroom:CTColorLight", "Desk:CTLight", "Hall:OnOffLight",
            "Kitchen:DimmableLight", "Living room:ColorLight"), listed);

        mApp.getFlowPreferences().setNonReachableFilterEnabled(false);
        assertEquals(6, mHue.getLights().size());
        assertFalse(light("6").isReachable());
        assertTrue(light("6") instanceof ColorLight);
    }

    /** J8: changing a bulb; switching all off, which then notifies the cache observers. */
    @Test
    public void setLightAndTurnOffAllLightsReachTheBridge() {
        connect();
        DimmableLight kitchen = (DimmableLight) light("2");
        kitchen.setState(new DimmableState(true, true, 100));
        mHue.setLight(kitchen);
        OnOffLight hall = (OnOffLight) light("1");
        hall.setOn(!hall.isOn());
        mHue.setLight(hall);
        ColorLight living = (ColorLight) light("3");
        living.setHueSatState(null);
        living.setXYState(new XYState(true, true, 254, 0.4f, 0.5f));
        mHue.setLight(living);
        idle(10);
        assertEquals(100, (int) bridge("2").getBrightness());
        assertTrue(bridge("1").isOn());
        assertEquals(0.4f, bridge("3").getX(), 0f);
        assertEquals(PHLight.PHLightColorMode.COLORMODE_XY, bridge("3").getColorMode());
        // The list shows what was sent: the colour light is rebuilt in its new mode.
        assertEquals(100, ((DimmableLight) light("2")).getState().getBrightness());
        assertNull(((ColorLight) light("3")).getHueSatState());

        // Switching off sends only "on": the bridge keeps the brightness.
        kitchen.setOn(false);
        mHue.setLight(kitchen);
        idle(10);
        assertFalse(bridge("2").isOn());
        assertEquals(100, (int) bridge("2").getBrightness());

        final int[] updates = {0};
        mHue.addHueCacheObserver(() -> updates[0]++);
        mHue.turnOffAllLights();
        idle(10);
        assertEquals(1, updates[0]);
        for (String id : new String[] {"1", "2", "3", "4", "5", "6"}) {
            assertFalse(id, bridge(id).isOn());
        }
        for (BasicLight light : mHue.getLights()) {
            assertFalse(light.getName(), light.isOn());
        }
    }

    /** J5: tapping a stored scene applies its light commands, a long press switches its lights off. */
    @Test
    public void applyAndUnapplyVibe() {
        connect();
        FlowDatabase db = mApp.getFlowDatabase();
        DimmableLight kitchen = (DimmableLight) light("2");
        kitchen.setState(new DimmableState(true, true, 80));
        OnOffLight hall = (OnOffLight) light("1");
        hall.setOn(true);
        Vibe vibe = db.createVibe(new Vibe("Dinner"), Arrays.asList(hall, kitchen, light("3")));
        mHue.turnOffAllLights();
        idle(10);

        mHue.applyVibe(vibe);
        idle(10);
        assertTrue(bridge("1").isOn());
        assertTrue(bridge("2").isOn());
        assertEquals(80, (int) bridge("2").getBrightness());
        assertTrue(bridge("3").isOn());
        assertEquals(46920, (int) bridge("3").getHue());
        assertFalse(bridge("4").isOn());

        BasicLight desk = light("4");
        desk.setOn(true);
        mHue.setLight(desk);
        mHue.unapplyVibe(vibe);
        idle(10);
        assertFalse(bridge("1").isOn());
        assertFalse(bridge("2").isOn());
        assertFalse(bridge("3").isOn());
        assertEquals(80, (int) bridge("2").getBrightness());
        assertTrue(bridge("4").isOn());
    }

    /** J8: the 30 s heartbeat brings changes made elsewhere to registered observers only. */
    @Test
    public void heartbeatRefreshesObservers() {
        connect();
        final List<Integer> seen = new ArrayList<>();
        HueCacheObserver observer = () -> seen.add(((DimmableLight) light("2")).getState().getBrightness());
        mHue.addHueCacheObserver(observer);

        // Another app dims the kitchen through its own connection.
        PHBridge other = SimulatedBridge.getInstance().newBridge();
        PHLightState dim = new PHLightState();
        dim.setBrightness(50);
        other.updateLightState(other.getResourceCache().getLights().get("2"), dim,
            (PHLightListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PHLightListener.class}, (p, m, a) -> null));
        idle(29000);
        assertTrue(seen.isEmpty());
        assertEquals(200, ((DimmableLight) light("2")).getState().getBrightness());
        idle(1000);
        assertEquals(Arrays.asList(50), seen);

        mHue.removeHueCacheObserver(observer);
        idle(60000);
        assertEquals(1, seen.size());
    }

    /** An observer that registered before the connection gets the heartbeat once it is made. */
    @Test
    public void heartbeatStartsForObserversRegisteredBeforeConnecting() {
        final int[] updates = {0};
        mHue.addHueCacheObserver(() -> updates[0]++);
        connect();
        idle(30000);
        assertEquals(1, updates[0]);
    }

    /**
     * A colour light in XY mode on the bridge, in a scene stored as hue/saturation. The scene
     * editor loads the command onto it; a toggle then must reach the bridge.
     */
    @Test
    public void lightCommandReplacesTheOtherColourState() {
        connect();
        FlowDatabase db = mApp.getFlowDatabase();
        CTColorLight bedroom = (CTColorLight) light("5");
        bedroom.setXYState(null);
        bedroom.setHueSatState(new HueSatState(true, true, 200, 1000, 150));
        Vibe vibe = db.createVibe(new Vibe("Reading"), Arrays.asList(light("3"), bedroom));
        ColorLight living = (ColorLight) light("3");
        living.setHueSatState(null);
        living.setXYState(new XYState(true, true, 254, 0.4f, 0.5f));
        mHue.setLight(living);
        idle(10);

        for (DBLightCommand command : db.getLightCommandsForVibe(vibe)) {
            BasicLight light = light(command.getLightIdentifier());
            light.setFromLightCommand(command);
            light.setOn(!light.isOn());
            mHue.setLight(light);
        }
        idle(10);
        assertFalse(bridge("3").isOn());
        assertFalse(bridge("5").isOn());
    }
}
