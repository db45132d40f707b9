// Stands in for the light bridge's SDK: looks for bridges on the network (here: the simulated one).
package com.philips.lighting.hue.sdk;

import com.philips.lighting.model.SimulatedBridge;

import java.util.ArrayList;
import java.util.List;

public class PHBridgeSearchManager {
    private final PHHueSDK mSDK;

    PHBridgeSearchManager(PHHueSDK sdk) {
        mSDK = sdk;
    }

    /**
     * Answers later on the main thread: onAccessPointsFound with the bridge's access point (no
     * username), or onError(1157) when no bridge is on the network.
     */
    public void search(boolean upnp, boolean portal) {
        SimulatedBridge.post(() -> {
            SimulatedBridge device = SimulatedBridge.getInstance();
            if (device.isPresent()) {
                List<PHAccessPoint> found = new ArrayList<>();
                found.add(new PHAccessPoint(device.getIpAddress(), null, device.getMacAddress()));
                for (PHSDKListener listener : mSDK.getNotificationManager().getListeners()) {
                    listener.onAccessPointsFound(found);
                }
            } else {
                mSDK.notifyError(SimulatedBridge.BRIDGE_NOT_FOUND, "No bridge found.");
            }
        }, SimulatedBridge.getSearchMs());
    }
}
