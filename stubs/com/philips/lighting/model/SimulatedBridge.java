// Stands in for a light bridge device: an in-process bridge at a configurable address, holding a few
// lights and their state, a list of known usernames and a link button. There is no network; the SDK
// stand-in (PHHueSDK, PHBridge) talks to it directly and answers on the main thread.
package com.philips.lighting.model;

import android.os.Handler;
import android.os.Looper;

import com.philips.lighting.hue.sdk.PHHueSDK;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The simulated bridge. Its settings are system properties, read each time they are needed:
 * <ul>
 * <li>{@value #PROP_IP}: the address the bridge answers at (default 127.0.0.1).</li>
 * <li>{@value #PROP_PRESENT}: "false" means no bridge is on the network (default true).</li>
 * <li>{@value #PROP_USERS}: comma-separated usernames the bridge already knows (default none).</li>
 * <li>{@value #PROP_LINK_BUTTON_MS}: milliseconds after push-link starts at which the person at the
 * bridge presses the link button, or "never" (default 5000).</li>
 * <li>{@value #PROP_PUSHLINK_WINDOW_MS}: length of the push-link window (default 30000).</li>
 * <li>{@value #PROP_SEARCH_MS}: how long a bridge search takes (default 0).</li>
 * </ul>
 * Tests call {@link #reset()} after each test. The app never does.
 */
public final class SimulatedBridge {

    public static final String PROP_IP = "flow.bridge.ip";
    public static final String PROP_PRESENT = "flow.bridge.present";
    public static final String PROP_USERS = "flow.bridge.users";
    public static final String PROP_LINK_BUTTON_MS = "flow.bridge.linkButtonMs";
    public static final String PROP_PUSHLINK_WINDOW_MS = "flow.bridge.pushlinkWindowMs";
    public static final String PROP_SEARCH_MS = "flow.bridge.searchMs";

    public static final String MAC_ADDRESS = "00:00:5e:00:53:01";

    /** Error codes the bridge and the SDK report. */
    public static final int RESOURCE_NOT_AVAILABLE = 3;
    public static final int BRIDGE_NOT_RESPONDING = 46;
    public static final int LINK_BUTTON_NOT_PRESSED = 101;
    public static final int BRIDGE_NOT_FOUND = 1157;
    public static final int AUTHENTICATION_FAILED = 1158;

    private static SimulatedBridge sInstance;
    private static volatile int sGeneration;

    private final Map<String, PHLight> mLights = new LinkedHashMap<>();
    private final Set<String> mUsers = new HashSet<>();

    private SimulatedBridge() {
        PHLight.PHLightType onOff = PHLight.PHLightType.ON_OFF_LIGHT;
        PHLight.PHLightType dim = PHLight.PHLightType.DIM_LIGHT;
        PHLight.PHLightType color = PHLight.PHLightType.COLOR_LIGHT;
        PHLight.PHLightType ct = PHLight.PHLightType.CT_LIGHT;
        PHLight.PHLightType ctColor = PHLight.PHLightType.CT_COLOR_LIGHT;
        PHLight.PHLightColorMode hs = PHLight.PHLightColorMode.COLORMODE_HUE_SATURATION;
        PHLight.PHLightColorMode xy = PHLight.PHLightColorMode.COLORMODE_XY;
        PHLight.PHLightColorMode ctMode = PHLight.PHLightColorMode.COLORMODE_CT;

        addLight("1", "Hall", "LWB006", onOff,
            state(false, true, null, null, null, null, null, null, null));
        addLight("2", "Kitchen", "LWB004", dim,
            state(true, true, 200, null, null, null, null, null, null));
        addLight("3", "Living room", "LLC011", color,
            state(true, true, 254, 46920, 200, 0.1691f, 0.0441f, null, hs));
        addLight("4", "Desk", "LTW012", ct,
            state(true, true, 180, null, null, null, null, 300, ctMode));
        addLight("5", "Bedroom", "LCT001", ctColor,
            state(true, true, 127, 8000, 180, 0.5f, 0.4f, 366, xy));
        addLight("6", "Porch", "LST001", color,
            state(false, false, 254, 0, 0, 0.3227f, 0.329f, null, xy));
    }

    public static synchronized SimulatedBridge getInstance() {
        if (sInstance == null) {
            sInstance = new SimulatedBridge();
        }
        return sInstance;
    }

    /**
     * Test hook: puts the bridge back to its first state (lights, known usernames), clears the
     * settings above, drops every answer still pending and makes the SDK forget its connections
     * and listeners. Call it after each test (the next test's app registers afresh).
     */
    public static void reset() {
        synchronized (SimulatedBridge.class) {
            sGeneration++;
            sInstance = null;
        }
        for (String property : Arrays.asList(PROP_IP, PROP_PRESENT, PROP_USERS,
                PROP_LINK_BUTTON_MS, PROP_PUSHLINK_WINDOW_MS, PROP_SEARCH_MS)) {
            System.clearProperty(property);
        }
        PHHueSDK.getInstance().resetSimulation();
    }

    /**
     * Runs task on the main thread after delayMs, unless reset() came in between.
     */
    public static void post(final Runnable task, long delayMs) {
        final int generation = sGeneration;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (generation == sGeneration) {
                task.run();
            }
        }, delayMs);
    }

    public static long getSearchMs() {
        return Long.parseLong(System.getProperty(PROP_SEARCH_MS, "0").trim());
    }

    public static long getPushlinkWindowMs() {
        return Long.parseLong(System.getProperty(PROP_PUSHLINK_WINDOW_MS, "30000").trim());
    }

    public String getIpAddress() {
        return System.getProperty(PROP_IP, "127.0.0.1");
    }

    public String getMacAddress() {
        return MAC_ADDRESS;
    }

    public boolean isPresent() {
        return !"false".equalsIgnoreCase(System.getProperty(PROP_PRESENT, "true").trim());
    }

    /**
     * True when the bridge is on the network at that address.
     */
    public boolean answersAt(String ipAddress) {
        return isPresent() && getIpAddress().equals(ipAddress);
    }

    public boolean knowsUser(String username) {
        if (mUsers.contains(username)) {
            return true;
        }
        for (String known : System.getProperty(PROP_USERS, "").split(",")) {
            if (!known.trim().isEmpty() && known.trim().equals(username)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the link button has been pressed elapsedMs after push-link started.
     */
    public boolean isLinkButtonPressed(long elapsedMs) {
        String pressedAfter = System.getProperty(PROP_LINK_BUTTON_MS, "5000").trim();
        return !"never".equalsIgnoreCase(pressedAfter) && elapsedMs >= Long.parseLong(pressedAfter);
    }

    /**
     * Creates and whitelists a new username (after the link button was pressed).
     */
    public String createUser() {
        String username = UUID.randomUUID().toString().replace("-", "");
        mUsers.add(username);
        return username;
    }

    /**
     * A new SDK handle on this bridge, its cache filled with the lights and configuration.
     */
    public PHBridge newBridge() {
        PHBridge bridge = new PHBridge(new PHBridgeResourcesCache(
            new PHBridgeConfiguration(getIpAddress(), getMacAddress())));
        refresh(bridge);
        return bridge;
    }

    /**
     * Copies the lights' current state into the bridge handle's cache.
     */
    public void refresh(PHBridge bridge) {
        for (PHLight light : mLights.values()) {
            bridge.getResourceCache().update(light);
        }
    }

    /**
     * Applies the set fields to one light. False if the bridge holds no such light.
     */
    boolean setLightState(String identifier, PHLightState sent) {
        PHLight light = mLights.get(identifier);
        if (light == null) {
            return false;
        }
        apply(light, sent);
        return true;
    }

    void setAllLightsState(PHLightState sent) {
        for (PHLight light : mLights.values()) {
            apply(light, sent);
        }
    }

    /**
     * Only the fields set in sent and known to the light's type change. Setting hue/saturation,
     * xy or ct switches the colour mode to it; a sent COLORMODE_UNKNOWN leaves the mode as it is.
     */
    private static void apply(PHLight light, PHLightState sent) {
        PHLightState state = light.getLastKnownLightState();
        PHLight.PHLightType type = light.getLightType();
        boolean dimmable = type != PHLight.PHLightType.ON_OFF_LIGHT;
        boolean color = type == PHLight.PHLightType.COLOR_LIGHT
            || type == PHLight.PHLightType.CT_COLOR_LIGHT;
        boolean ct = type == PHLight.PHLightType.CT_LIGHT
            || type == PHLight.PHLightType.CT_COLOR_LIGHT;

        if (sent.isOn() != null) {
            state.setOn(sent.isOn());
        }
        if (dimmable && sent.getBrightness() != null) {
            state.setBrightness(sent.getBrightness());
        }
        if (color && (sent.getHue() != null || sent.getSaturation() != null)) {
            if (sent.getHue() != null) {
                state.setHue(sent.getHue());
            }
            if (sent.getSaturation() != null) {
                state.setSaturation(sent.getSaturation());
            }
            state.setColorMode(PHLight.PHLightColorMode.COLORMODE_HUE_SATURATION);
        }
        if (color && (sent.getX() != null || sent.getY() != null)) {
            if (sent.getX() != null) {
                state.setX(sent.getX());
            }
            if (sent.getY() != null) {
                state.setY(sent.getY());
            }
            state.setColorMode(PHLight.PHLightColorMode.COLORMODE_XY);
        }
        if (ct && sent.getCt() != null) {
            state.setCt(sent.getCt());
            state.setColorMode(PHLight.PHLightColorMode.COLORMODE_CT);
        }
        PHLight.PHLightColorMode mode = sent.getColorMode();
        if ((color && (mode == PHLight.PHLightColorMode.COLORMODE_HUE_SATURATION
                || mode == PHLight.PHLightColorMode.COLORMODE_XY))
            || (ct && mode == PHLight.PHLightColorMode.COLORMODE_CT)) {
            state.setColorMode(mode);
        }
    }

    private void addLight(String identifier, String name, String modelNumber,
            PHLight.PHLightType type, PHLightState state) {
        mLights.put(identifier, new PHLight(identifier, name, modelNumber, "5.38.1.14919", type,
            state));
    }

    private static PHLightState state(boolean on, boolean reachable, Integer brightness,
            Integer hue, Integer saturation, Float x, Float y, Integer ct,
            PHLight.PHLightColorMode colorMode) {
        PHLightState state = new PHLightState();
        state.setOn(on);
        state.setReachable(reachable);
        state.setBrightness(brightness);
        state.setHue(hue);
        state.setSaturation(saturation);
        state.setX(x);
        state.setY(y);
        state.setCt(ct);
        state.setColorMode(colorMode);
        return state;
    }
}
