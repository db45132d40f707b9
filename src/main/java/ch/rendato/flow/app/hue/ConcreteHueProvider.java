/*
 * Connects the Philips Hue SDK singleton to the app: it turns the selected bridge's cached PHLight
 * objects into app light models, sends light states built from those models or from stored vibe
 * commands, and relays SDK callbacks to two listener lists. connect() either reuses an access
 * point stored in FlowPreferences or starts a bridge search; the SDK then calls back
 * onAccessPointsFound, onAuthenticationRequired, onBridgeConnected or onError, and these are
 * forwarded to the registered OnConnectionListeners. On a successful connection the bridge IP,
 * username and MAC address are written back to preferences so the next connect() can skip the
 * search. Cache observers share the heartbeat, which is requested while any observer is
 * registered, and each cache update is passed on to them.
 */
package ch.rendato.flow.app.hue;

import ch.rendato.flow.app.database.DBLightCommand;
import ch.rendato.flow.app.database.FlowDatabase;
import ch.rendato.flow.app.model.lights.BasicLight;
import ch.rendato.flow.app.model.lights.CTColorLight;
import ch.rendato.flow.app.model.lights.CTLight;
import ch.rendato.flow.app.model.lights.ColorLight;
import ch.rendato.flow.app.model.lights.DimmableLight;
import ch.rendato.flow.app.model.lights.OnOffLight;
import ch.rendato.flow.app.model.vibe.Vibe;
import ch.rendato.flow.app.prefs.FlowPreferences;
import ch.rendato.flow.app.util.Logger;

import com.philips.lighting.hue.listener.PHGroupListener;
import com.philips.lighting.hue.listener.PHLightListener;
import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.philips.lighting.hue.sdk.PHBridgeSearchManager;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.hue.sdk.PHSDKListener;
import com.philips.lighting.hue.sdk.exception.PHBridgeNotConnectedException;
import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHBridgeResource;
import com.philips.lighting.model.PHGroup;
import com.philips.lighting.model.PHHueError;
import com.philips.lighting.model.PHHueParsingError;
import com.philips.lighting.model.PHLight;
import com.philips.lighting.model.PHLightState;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * HueProvider backed by the Philips Hue SDK.
 */
public class ConcreteHueProvider
    implements PHSDKListener, HueProvider {

    /**
     * Source of the stored bridge IP, username and MAC address read by connect() and written by
     * onBridgeConnected, and of the non-reachable filter flag read by getLights().
     */
    private final FlowPreferences mFlowPreferences;
    /**
     * Supplies the stored light commands of a vibe for applyVibe and unapplyVibe.
     */
    private final FlowDatabase mFlowDatabase;

    /**
     * Process-wide SDK singleton; methods that dereference getSelectedBridge() rely on a bridge
     * having been selected, which happens in onBridgeConnected.
     */
    private PHHueSDK mSDK;

    /**
     * Registered cache observers; the add method keeps duplicates out, and a non-empty list is
     * what keeps the heartbeat requested.
     */
    private List<HueCacheObserver> mHueCacheObservers;
    /**
     * Connection listeners, notified in registration order since they are iterated from an
     * ArrayList.
     */
    private List<OnConnectionListeners> mOnConnectionListeners;

    /**
     * New ConcreteHueProvider listening for updates from Hue SDK.
     *
     * @param flowPreferences Preference object
     * @param flowDatabase    Database implementation
     */
    public ConcreteHueProvider(FlowPreferences flowPreferences, FlowDatabase flowDatabase) {
        mFlowPreferences = flowPreferences;
        mFlowDatabase = flowDatabase;

        mHueCacheObservers = new ArrayList<>();
        mOnConnectionListeners = new ArrayList<>();

        // Registering as SDK listener at construction means the callback methods in the lower
        // section of this class receive events for whatever bridge the singleton connects to.
        mSDK = PHHueSDK.getInstance();
        mSDK.getNotificationManager().registerSDKListener(this);

        Logger.logInfo(this, "Philips SDK ready, Version " + mSDK.getSDKVersion());
    }

    /**
     * @inheritDoc
     */
    @Override
    public void addHueCacheObserver(HueCacheObserver hueCacheObserver) {
        // contains() uses equals(), so adding the same observer twice leaves one entry, and that
        // observer is notified once per update.
        if (!mHueCacheObservers.contains(hueCacheObserver)) {
            mHueCacheObservers.add(hueCacheObserver);
        }

        // Enable heartbeat if at least one observer is present
        if (!mHueCacheObservers.isEmpty()) {
            Logger.logInfo(this, "Enabling heartbeat, one observer present.");
            try {
                // 30000 is the same interval value that onBridgeConnected passes.
                mSDK.enableHeartbeat(mSDK.getSelectedBridge(), 30000);
            } catch (PHBridgeNotConnectedException e) {
                Logger.logError(this, "Can not enable heartbeat. Bridge is not connected.");
            }
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public void removeHueCacheObserver(HueCacheObserver hueCacheObserver) {
        // Removing an observer that was never added changes nothing, but the empty check below
        // still runs.
        if (mHueCacheObservers.contains(hueCacheObserver)) {
            mHueCacheObservers.remove(hueCacheObserver);
        }

        // Disable heartbeat if no observer is present
        if (mHueCacheObservers.isEmpty()) {
            Logger.logInfo(this, "Disabling heartbeat, no observers left.");
            mSDK.disableHeartbeat(mSDK.getSelectedBridge());
        }
    }

    /**
     * Notify all HueCacheObservers currently registered.
     */
    private void notifyHueCacheObservers() {
        // Reached from onCacheUpdated and from a successful turnOffAllLights; observers are called
        // in registration order.
        for (HueCacheObserver hueCacheObserver : mHueCacheObservers) {
            hueCacheObserver.onHueCacheUpdate();
        }

    }

    /**
     * @inheritDoc
     */
    @SuppressWarnings("unchecked")
    @Override
    public Collection<BasicLight> getLights() {
        // A fresh list is built on each call from the SDK resource cache, so the result is a
        // snapshot that later cache updates do not change.
        List<BasicLight> lights = new ArrayList<>();

        // Read once per call, so toggling the preference takes effect on the next getLights().
        boolean filterNonReachable = mFlowPreferences.isNonReachableFilterEnabled();

        // Convert Philips SDK Lights to Flow lights
        for (PHLight phLight : mSDK.getSelectedBridge().getResourceCache().getAllLights()) {
            // Apply non-reachable lights filter if activated
            if (filterNonReachable &&
                (phLight.getLastKnownLightState() == null ||
                    !phLight.getLastKnownLightState().isReachable())) {
                // When the filter is on, a light with no last known state is treated as
                // unreachable and dropped.
                continue;
            }

            PHLight.PHLightType lightType = phLight.getLightType();

            // Each known SDK light type maps to one model class; UNKNOWN_LIGHT is logged and left
            // out, so the returned collection can be shorter than the cache.
            switch(lightType) {
                case COLOR_LIGHT:
                    lights.add(new ColorLight(phLight));
                    break;
                case CT_COLOR_LIGHT:
                    lights.add(new CTColorLight(phLight));
                    break;
                case CT_LIGHT:
                    lights.add(new CTLight(phLight));
                    break;
                case DIM_LIGHT:
                    lights.add(new DimmableLight(phLight));
                    break;
                case ON_OFF_LIGHT:
                    lights.add(new OnOffLight(phLight));
                    break;
                case UNKNOWN_LIGHT:
                    Logger.logWarning(this,
                        "Received UNKNOWN_LIGHT when constructing light list.");
                    break;
            }
        }

        // Sort the lights alphabetically
        Collections.sort(lights, new Comparator<BasicLight>() {
            @Override
            public int compare(BasicLight lhs, BasicLight rhs) {
                // Collator orders names by the default locale's rules instead of raw UTF-16
                // values; for example "A", "b", "C" sort in that order, whereas String.compareTo
                // would give "A", "C", "b" because 'b' is 98 and 'C' is 67.
                return Collator.getInstance().compare(lhs.getName(), rhs.getName());
            }
        });

        // Wrapped read-only so callers cannot add or remove entries, though the light objects
        // inside can still be changed.
        return Collections.unmodifiableCollection(lights);
    }

    /**
     * @inheritDoc
     */
    @Override
    public <E extends BasicLight> void setLight(E light) {
        // Delegates with a null listener, so the caller gets no success or error callback.
        setLight(light, null);
    }

    /**
     * @inheritDoc
     */
    @SuppressWarnings("unchecked")
    @Override
    public <E extends BasicLight> void setLight(E light, OnLightEventListener onLightEventListener) {
        // Find Philips light through index
        PHLight phLight = mSDK.getSelectedBridge().getResourceCache().getLights().get(
            light.getIdentifier());

        // A model whose identifier is no longer in the bridge cache is ignored, and no listener
        // callback fires in that case.
        if (phLight != null) {
            // Build light state
            PHLightState phLightState = new PHLightState();
            // The returned state, not necessarily the instance created above, is the one sent to
            // the bridge.
            phLightState = light.writeToPHLightState(phLightState);

            // Apply changes on onto the light
            setLight(phLight, phLightState, onLightEventListener);
        }
    }

    /**
     * Sets the PHLightState of a light.
     *
     * @param lightIdentifier Identifier of light to set.
     * @param phLightState    A PHLightState
     */
    public void setLight(String lightIdentifier, PHLightState phLightState) {
        // An identifier missing from the cache map yields null, which the private overload turns
        // into a no-op.
        PHLight phLight = mSDK.getSelectedBridge().getResourceCache().getLights().get(
            lightIdentifier);

        setLight(phLight, phLightState, null);
    }

    /**
     * Sends a light state to the given light, if it exists.
     */
    private void setLight(
        PHLight phLight,
        PHLightState phLightState,
        final OnLightEventListener onLightEventListener)
    {
        // This null check covers lights missing from the cache for both the String overload and
        // the model overload.
        if (phLight != null) {
            Logger.logInfo(this, "Setting light state for light " + phLight.getIdentifier());
            // The update is asynchronous: this method returns before the bridge answers, and the
            // outcome arrives in the anonymous listener below.
            mSDK.getSelectedBridge().updateLightState(phLight, phLightState, new PHLightListener() {
                @Override
                public void onSuccess() {
                    Logger.logInfo(this, "    ... OK");

                    // The listener is optional; the one-argument setLight and the vibe methods
                    // pass null.
                    if (onLightEventListener != null) {
                        onLightEventListener.onSuccess();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    Logger.logError(this, "    ... NOK: " + errorMessage);

                    if (onLightEventListener != null) {
                        onLightEventListener.onError();
                    }
                }

                // The remaining PHLightListener callbacks have no use for a single state update
                // and are left empty.
                @Override
                public void onReceivingLightDetails(PHLight phLight) {
                }

                @Override
                public void onReceivingLights(List<PHBridgeResource> phBridgeResources) {
                }

                @Override
                public void onSearchComplete() {
                }

                @Override
                public void onStateUpdate(
                    Map<String, String> stringStringMap,
                    List<PHHueError> phHueErrors) {
                }
            });

        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public void applyVibe(Vibe vibe) {
        // Commands come straight from the database and are sent as one request per light with no
        // listener, so a failure for one light is only logged and does not stop the others.
        Logger.logInfo(this, "Applying vibe " + vibe.getName());

        // Get all light commands for the Vibe
        List<DBLightCommand> dbLightCommands = mFlowDatabase.getLightCommandsForVibe(vibe);

        // Fire away ...
        for (DBLightCommand dbLightCommand : dbLightCommands) {
            // Each stored state is written into a new PHLightState, so no two commands share a
            // state object.
            PHLightState phLightState = dbLightCommand
                .getState()
                .writeStateToPHLightState(
                    new PHLightState());
            setLight(dbLightCommand.getLightIdentifier(), phLightState);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public void unapplyVibe(Vibe vibe) {
        Logger.logInfo(this, "Unapplying vibe " + vibe.getName());

        // Get all light commands for the Vibe
        List<DBLightCommand> dbLightCommands = mFlowDatabase.getLightCommandsForVibe(vibe);

        // Turn off all lights of the Vibe
        for (DBLightCommand dbLightCommand : dbLightCommands) {
            // Only the on flag is set, so the other attributes of each light are not sent; lights
            // that are not in the vibe are not touched.
            PHLightState lightState = new PHLightState();
            lightState.setOn(false);
            setLight(dbLightCommand.getLightIdentifier(), lightState);
        }
    }

    /**
     * Turns off all lights.
     */
    @Override
    public void turnOffAllLights() {
        Logger.logInfo(this, "Setting light state for group 0");
        PHLightState offState = new PHLightState();
        offState.setOn(false);
        // Group "0" is addressed as a whole, so a single request switches everything off rather
        // than one request per light.
        mSDK.getSelectedBridge().setLightStateForGroup("0", offState, new PHGroupListener() {
            @Override
            public void onCreated(PHGroup phGroup) {
            }

            @Override
            public void onReceivingGroupDetails(PHGroup phGroup) {
            }

            @Override
            public void onReceivingAllGroups(List<PHBridgeResource> phBridgeResources) {
            }

            @Override
            public void onSuccess() {
                Logger.logInfo(this, "    ... OK");
                // Observers are told right away on success instead of only on a later cache
                // update.
                notifyHueCacheObservers();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.logError(this, "    ... NOK: " + errorMessage);
            }

            @Override
            public void onStateUpdate(
                Map<String, String> stringStringMap,
                List<PHHueError> phHueErrors) {
            }
        });
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean isStillConnected() {
        // A selected bridge with a resource cache counts as connected; any exception thrown during
        // the check is logged and reported as not connected.
        try {
            if (mSDK != null &&
                mSDK.getSelectedBridge() != null &&
                mSDK.getSelectedBridge().getResourceCache() != null) {
                return true;
            }
        } catch (Exception e) {
            Logger.logError(this, "Failed to perform connected test. Assuming false.");
        }

        return false;
    }

    /**
     * Adds an OnConnectionListeners that will be notified when the connection
     * to the bridge succeeds, fails, or requires authentication.
     *
     * @param connectionListener OnConnectionListeners
     */
    @Override
    public final void addOnConnectionListener(OnConnectionListeners connectionListener) {
        // Duplicates are ignored, so a listener gets each event once.
        if (!mOnConnectionListeners.contains(connectionListener)) {
            mOnConnectionListeners.add(connectionListener);
        }
    }

    /**
     * Removes an OnConnectionListeners
     *
     * @param connectionListener OnConnectionListeners
     */
    @Override
    public final void removeOnConnectionListener(OnConnectionListeners connectionListener) {
        if (mOnConnectionListeners.contains(connectionListener)) {
            mOnConnectionListeners.remove(connectionListener);
        }
    }

    /**
     * Connects to the Hue bridge.
     */
    @Override
    public void connect() {
        Logger.logInfo(this, "Requested connecting to bridge.");

        // Grab previous access point details
        String lastIpAddress = mFlowPreferences.getBrigeIp();
        String lastUsername = mFlowPreferences.getUsername();
        String lastMacAddress = mFlowPreferences.getBridgeMacAddress();

        // A stored access point is reused only when the IP and username are non-empty and the MAC
        // address is non-null (an empty MAC passes); otherwise a fresh search runs.
        if (lastIpAddress != null
          && !lastIpAddress.equals("")
          && lastUsername != null
          && !lastUsername.equals("")
          && lastMacAddress != null) {
            Logger.logInfo(this, "Found old access point.");
            PHAccessPoint lastAccessPoint = new PHAccessPoint(
                lastIpAddress,
                lastUsername,
                lastMacAddress);

            // If the SDK already holds this access point, listeners are told at once and no new
            // connection is made; otherwise the result arrives later through the SDK callbacks.
            if (mSDK.isAccessPointConnected(lastAccessPoint)) {
                for (OnConnectionListeners listener : mOnConnectionListeners) {
                    listener.onConnected();
                }
            } else {
                mSDK.connect(lastAccessPoint);
            }
        } else {
            // No stored access point, search for bridges
            PHBridgeSearchManager searchManager = (PHBridgeSearchManager) mSDK.getSDKService(
                (byte) 1);
            // Discovery is asynchronous: found bridges arrive in onAccessPointsFound and failures
            // in onError, which is why listeners are first put into the searching state here.
            searchManager.search(true, true);

            for (OnConnectionListeners listener : mOnConnectionListeners) {
                listener.onSearchingBridge();
            }
        }
    }

    // --------------------------------------------------------------------------
    //                   ---[ Hue SDK Callback methods ]---
    // --------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCacheUpdated(List<Integer> list, PHBridge phBridge) {
        // Forwarded as-is; the list of changed items and the bridge are not passed on, so
        // observers get no detail about what changed.
        notifyHueCacheObservers();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBridgeConnected(PHBridge phBridge, String username) {
        Logger.logInfo(this, "onBridgeConnected " + username);
        // The bridge is selected first because getLights, setLight and turnOffAllLights all go
        // through getSelectedBridge().
        mSDK.setSelectedBridge(phBridge);

        // Observers that registered before this connection get their heartbeat now.
        if (!mHueCacheObservers.isEmpty()) {
            try {
                mSDK.enableHeartbeat(phBridge, 30000);
            } catch (PHBridgeNotConnectedException e) {
                Logger.logError(this, "Can not enable heartbeat. Bridge is not connected.");
            }
        }

        // Save connection details
        mFlowPreferences.setBridgeIp(
            phBridge.getResourceCache().getBridgeConfiguration().getIpAddress());
        // Storing the IP, username and MAC is what lets the next connect() take the
        // stored-access-point branch instead of searching.
        mFlowPreferences.setUsername(username);
        mFlowPreferences.setBridgeMacAddress(
            phBridge.getResourceCache().getBridgeConfiguration().getMacAddress());

        // Listeners are notified only after the preferences are saved, so a listener reading them
        // sees the new values.
        for (OnConnectionListeners listener : mOnConnectionListeners) {
            listener.onConnected();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAuthenticationRequired(PHAccessPoint phAccessPoint) {
        Logger.logInfo(this, "onAuthenticationRequired");
        // Pushlink is started before the listeners are told, so the authenticating screen shows
        // while the SDK waits for the bridge button press.
        mSDK.startPushlinkAuthentication(phAccessPoint);

        for (OnConnectionListeners listener : mOnConnectionListeners) {
            listener.onAuthenticationRequired();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAccessPointsFound(List<PHAccessPoint> phAccessPoints) {
        Logger.logInfo(this, "onAccessPointsFound");

        // Handle found access points
        if (phAccessPoints != null && phAccessPoints.size() > 0) {
            // The SDK's own found list is replaced with this result rather than appended to.
            mSDK.getAccessPointsFound().clear();
            mSDK.getAccessPointsFound().addAll(phAccessPoints);

            PHBridge connectedBridge = mSDK.getSelectedBridge();
            if (connectedBridge != null) {
                String connectedIP = connectedBridge.getResourceCache()
                    .getBridgeConfiguration().getIpAddress();
                if (connectedIP != null) {   // We are already connected here:
                    // The heartbeat is stopped before the previously selected bridge is
                    // disconnected.
                    mSDK.disableHeartbeat(connectedBridge);
                    mSDK.disconnect(connectedBridge);
                }
            }

            // Connect to the first access point we could find
            PHAccessPoint accessPoint = phAccessPoints.get(0);
            // When several bridges are found, only index 0 is tried; the others stay in the SDK
            // list.
            mSDK.connect(accessPoint);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onError(int code, String message) {
        Logger.logError(this, "Received error from bridge (" + code + "): " + message);

        // Code 101 is ignored; 1158 means authentication failed,
        // 1157 and 46 mean no bridge was found.
        if (code != 101) {
            // Each handled code reaches one listener method; for example code 1 falls through to
            // onError because it is none of 101, 1158, 1157 or 46.
            if (code == 1158) {
                for (OnConnectionListeners listener : mOnConnectionListeners) {
                    listener.onAuthenticationFailed();
                }
            } else if (code != 1157 && code != 46) {
                for (OnConnectionListeners listener : mOnConnectionListeners) {
                    listener.onError();
                }
            } else {
                for (OnConnectionListeners listener : mOnConnectionListeners) {
                    listener.onNoBridgeFound();
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConnectionResumed(PHBridge phBridge) {
        Logger.logInfo(this, "onConnectionResumed");

        // A resumed connection is reported with the same onConnected as a new one, so listeners
        // cannot tell the two apart.
        for (OnConnectionListeners listener : mOnConnectionListeners) {
            listener.onConnected();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConnectionLost(PHAccessPoint phAccessPoint) {
        // Only logged; no listener callback fires here.
        Logger.logWarning(this, "onConnectionLost");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onParsingErrors(List<PHHueParsingError> phHueParsingErrors) {
        Logger.logInfo(this, "onParsingError");

        // Parsing errors are reported to listeners as the generic onError.
        for (OnConnectionListeners listener : mOnConnectionListeners) {
            listener.onError();
        }
    }
}
