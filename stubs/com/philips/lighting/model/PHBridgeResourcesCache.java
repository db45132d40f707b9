// Stands in for the light bridge's SDK: the SDK's copy of a connected bridge's lights and configuration.
package com.philips.lighting.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PHBridgeResourcesCache {
    private final Map<String, PHLight> mLights = new LinkedHashMap<>();
    private final PHBridgeConfiguration mBridgeConfiguration;

    PHBridgeResourcesCache(PHBridgeConfiguration bridgeConfiguration) {
        mBridgeConfiguration = bridgeConfiguration;
    }

    /**
     * Every light, reachable or not, in the bridge's order.
     */
    public List<PHLight> getAllLights() {
        return new ArrayList<>(mLights.values());
    }

    /**
     * The same light objects as getAllLights, keyed by identifier.
     */
    public Map<String, PHLight> getLights() {
        return new LinkedHashMap<>(mLights);
    }

    public PHBridgeConfiguration getBridgeConfiguration() {
        return mBridgeConfiguration;
    }

    /**
     * Copies a light as the bridge reports it. A light already cached keeps its object and gets
     * the new state.
     */
    void update(PHLight light) {
        PHLight cached = mLights.get(light.getIdentifier());
        if (cached == null) {
            mLights.put(light.getIdentifier(), new PHLight(light.getIdentifier(), light.getName(),
                light.getModelNumber(), light.getVersionNumber(), light.getLightType(),
                new PHLightState(light.getLastKnownLightState())));
        } else {
            cached.setLastKnownLightState(new PHLightState(light.getLastKnownLightState()));
        }
    }
}
