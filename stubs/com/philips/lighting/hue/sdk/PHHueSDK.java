// Stands in for the light bridge's SDK: the SDK singleton. It finds, connects and authenticates a
// light bridge device (here the in-process SimulatedBridge) and tells its listeners, always later on
// the main thread, never inside the call that caused it.
package com.philips.lighting.hue.sdk;

import com.philips.lighting.hue.sdk.exception.PHBridgeNotConnectedException;
import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.SimulatedBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PHHueSDK {
    /** Push-link asks the bridge for a username this often. */
    private static final long PUSHLINK_POLL_MS = 1000;

    private static PHHueSDK sInstance;

    private final PHNotificationManager mNotificationManager = new PHNotificationManager();
    private final PHBridgeSearchManager mSearchManager = new PHBridgeSearchManager(this);
    private final List<PHAccessPoint> mAccessPointsFound = new ArrayList<>();

    /** One handle per bridge address, those connected, and the access point each came from. */
    private final Map<String, PHBridge> mBridges = new HashMap<>();
    private final Set<PHBridge> mConnected = new HashSet<>();
    private final Map<PHBridge, PHAccessPoint> mAccessPoints = new HashMap<>();

    private PHBridge mSelectedBridge;

    private PHBridge mHeartbeatBridge;
    private long mHeartbeatInterval;
    /** Bumped to stop a running heartbeat or push-link. */
    private int mHeartbeatRun;
    private int mPushlinkRun;

    private PHHueSDK() {
    }

    public static synchronized PHHueSDK getInstance() {
        if (sInstance == null) {
            sInstance = new PHHueSDK();
        }
        return sInstance;
    }

    public PHNotificationManager getNotificationManager() {
        return mNotificationManager;
    }

    public String getSDKVersion() {
        return "simulated 1.0";
    }

    public Object getSDKService(byte serviceId) {
        return serviceId == 1 ? mSearchManager : null;
    }

    /**
     * The SDK's own list; callers may clear and refill it.
     */
    public List<PHAccessPoint> getAccessPointsFound() {
        return mAccessPointsFound;
    }

    public PHBridge getSelectedBridge() {
        return mSelectedBridge;
    }

    public void setSelectedBridge(PHBridge bridge) {
        mSelectedBridge = bridge;
    }

    /**
     * True if a connected bridge has the access point's IP (and its MAC, when one is given).
     */
    public boolean isAccessPointConnected(PHAccessPoint accessPoint) {
        for (PHBridge bridge : mConnected) {
            String ip = bridge.getResourceCache().getBridgeConfiguration().getIpAddress();
            String mac = bridge.getResourceCache().getBridgeConfiguration().getMacAddress();
            String apMac = accessPoint.getMacAddress();
            if (ip.equals(accessPoint.getIpAddress())
                && (apMac == null || apMac.isEmpty() || apMac.equalsIgnoreCase(mac))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Answers onBridgeConnected if the bridge at the access point knows its username,
     * onAuthenticationRequired if it does not, and onError(46) if no bridge answers there.
     */
    public void connect(final PHAccessPoint accessPoint) {
        SimulatedBridge.post(() -> {
            SimulatedBridge device = SimulatedBridge.getInstance();
            if (!device.answersAt(accessPoint.getIpAddress())) {
                notifyError(SimulatedBridge.BRIDGE_NOT_RESPONDING, "Bridge not responding.");
            } else if (accessPoint.getUsername() != null
                && device.knowsUser(accessPoint.getUsername())) {
                PHBridge bridge = open(accessPoint);
                for (PHSDKListener listener : mNotificationManager.getListeners()) {
                    listener.onBridgeConnected(bridge, accessPoint.getUsername());
                }
            } else {
                for (PHSDKListener listener : mNotificationManager.getListeners()) {
                    listener.onAuthenticationRequired(accessPoint);
                }
            }
        }, 0);
    }

    /**
     * Asks the bridge for a new username once a second: onError(101) while its link button is not
     * pressed, onBridgeConnected with the new username once it is, onError(1158) when the
     * push-link window ends first. A new call restarts the window.
     */
    public void startPushlinkAuthentication(final PHAccessPoint accessPoint) {
        final int run = ++mPushlinkRun;
        pollPushlink(accessPoint, run, 0, 0);
    }

    private void pollPushlink(final PHAccessPoint accessPoint, final int run, final long elapsed,
            long delay) {
        SimulatedBridge.post(() -> {
            if (run != mPushlinkRun) {
                return;
            }
            SimulatedBridge device = SimulatedBridge.getInstance();
            long window = SimulatedBridge.getPushlinkWindowMs();
            if (device.isLinkButtonPressed(elapsed)) {
                mPushlinkRun++;
                String username = device.createUser();
                PHBridge bridge = open(accessPoint);
                for (PHSDKListener listener : mNotificationManager.getListeners()) {
                    listener.onBridgeConnected(bridge, username);
                }
            } else if (elapsed >= window) {
                mPushlinkRun++;
                notifyError(SimulatedBridge.AUTHENTICATION_FAILED, "Authentication failed.");
            } else {
                notifyError(SimulatedBridge.LINK_BUTTON_NOT_PRESSED, "Link button not pressed.");
                long next = Math.min(elapsed + PUSHLINK_POLL_MS, window);
                pollPushlink(accessPoint, run, next, next - elapsed);
            }
        }, delay);
    }

    /**
     * Stops the heartbeat (if it runs for this bridge) and marks the bridge not connected.
     */
    public boolean disconnect(PHBridge bridge) {
        disableHeartbeat(bridge);
        mAccessPoints.remove(bridge);
        return mConnected.remove(bridge);
    }

    /**
     * While enabled, every interval: onCacheUpdated and onConnectionResumed if the bridge answers,
     * onConnectionLost if it does not. Enabling again for the same bridge and interval changes
     * nothing.
     */
    public void enableHeartbeat(PHBridge bridge, long interval)
            throws PHBridgeNotConnectedException {
        if (bridge == null || !mConnected.contains(bridge)) {
            throw new PHBridgeNotConnectedException("Bridge is not connected.");
        }
        if (bridge == mHeartbeatBridge && interval == mHeartbeatInterval) {
            return;
        }
        mHeartbeatBridge = bridge;
        mHeartbeatInterval = interval;
        beat(bridge, ++mHeartbeatRun, interval);
    }

    public void disableHeartbeat(PHBridge bridge) {
        if (bridge != null && bridge == mHeartbeatBridge) {
            mHeartbeatBridge = null;
            mHeartbeatRun++;
        }
    }

    private void beat(final PHBridge bridge, final int run, final long interval) {
        SimulatedBridge.post(() -> {
            if (run != mHeartbeatRun) {
                return;
            }
            SimulatedBridge device = SimulatedBridge.getInstance();
            if (device.answersAt(bridge.getResourceCache().getBridgeConfiguration().getIpAddress())) {
                mConnected.add(bridge);
                device.refresh(bridge);
                for (PHSDKListener listener : mNotificationManager.getListeners()) {
                    listener.onCacheUpdated(new ArrayList<Integer>(), bridge);
                }
                for (PHSDKListener listener : mNotificationManager.getListeners()) {
                    listener.onConnectionResumed(bridge);
                }
            } else {
                mConnected.remove(bridge);
                for (PHSDKListener listener : mNotificationManager.getListeners()) {
                    listener.onConnectionLost(mAccessPoints.get(bridge));
                }
            }
            beat(bridge, run, interval);
        }, interval);
    }

    /**
     * Stand-in only, called by SimulatedBridge.reset(): forgets listeners, bridges, found access
     * points and the selection, and stops heartbeat and push-link.
     */
    public void resetSimulation() {
        mNotificationManager.clear();
        mAccessPointsFound.clear();
        mBridges.clear();
        mConnected.clear();
        mAccessPoints.clear();
        mSelectedBridge = null;
        mHeartbeatBridge = null;
        mHeartbeatRun++;
        mPushlinkRun++;
    }

    /**
     * The handle on the bridge at the access point's address, cache refreshed, marked connected.
     */
    private PHBridge open(PHAccessPoint accessPoint) {
        SimulatedBridge device = SimulatedBridge.getInstance();
        PHBridge bridge = mBridges.get(accessPoint.getIpAddress());
        if (bridge == null) {
            bridge = device.newBridge();
            mBridges.put(accessPoint.getIpAddress(), bridge);
        } else {
            device.refresh(bridge);
        }
        mConnected.add(bridge);
        mAccessPoints.put(bridge, accessPoint);
        return bridge;
    }

    void notifyError(int code, String message) {
        for (PHSDKListener listener : mNotificationManager.getListeners()) {
            listener.onError(code, message);
        }
    }
}
