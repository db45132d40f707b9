// Stands in for the light bridge's SDK: the SDK's handle on one connected bridge (a light bridge device,
// here the in-process SimulatedBridge). Requests are answered later on the main thread.
package com.philips.lighting.model;

import com.philips.lighting.hue.listener.PHGroupListener;
import com.philips.lighting.hue.listener.PHLightListener;

public class PHBridge {
    private final PHBridgeResourcesCache mResourceCache;

    PHBridge(PHBridgeResourcesCache resourceCache) {
        mResourceCache = resourceCache;
    }

    public PHBridgeResourcesCache getResourceCache() {
        return mResourceCache;
    }

    /**
     * Sends the fields set in lightState to one light. The cache holds the new state before
     * onSuccess; a light the bridge does not hold answers onError.
     */
    public void updateLightState(final PHLight light, final PHLightState lightState,
            final PHLightListener listener) {
        SimulatedBridge.post(() -> {
            SimulatedBridge device = SimulatedBridge.getInstance();
            String ip = mResourceCache.getBridgeConfiguration().getIpAddress();
            if (!device.answersAt(ip)) {
                listener.onError(SimulatedBridge.BRIDGE_NOT_RESPONDING, "Bridge not responding.");
            } else if (!device.setLightState(light.getIdentifier(), lightState)) {
                listener.onError(SimulatedBridge.RESOURCE_NOT_AVAILABLE,
                    "resource, /lights/" + light.getIdentifier() + ", not available");
            } else {
                device.refresh(PHBridge.this);
                listener.onSuccess();
            }
        }, 0);
    }

    /**
     * Sends the fields set in lightState to every light of a group. The bridge knows only group
     * "0", which holds all its lights.
     */
    public void setLightStateForGroup(final String groupId, final PHLightState lightState,
            final PHGroupListener listener) {
        SimulatedBridge.post(() -> {
            SimulatedBridge device = SimulatedBridge.getInstance();
            String ip = mResourceCache.getBridgeConfiguration().getIpAddress();
            if (!device.answersAt(ip)) {
                listener.onError(SimulatedBridge.BRIDGE_NOT_RESPONDING, "Bridge not responding.");
            } else if (!"0".equals(groupId)) {
                listener.onError(SimulatedBridge.RESOURCE_NOT_AVAILABLE,
                    "resource, /groups/" + groupId + ", not available");
            } else {
                device.setAllLightsState(lightState);
                device.refresh(PHBridge.this);
                listener.onSuccess();
            }
        }, 0);
    }
}
