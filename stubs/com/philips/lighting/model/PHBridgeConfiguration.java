// Stands in for the light bridge's SDK: the configuration a connected bridge reports (its address).
package com.philips.lighting.model;

public class PHBridgeConfiguration {
    private final String mIpAddress;
    private final String mMacAddress;

    PHBridgeConfiguration(String ipAddress, String macAddress) {
        mIpAddress = ipAddress;
        mMacAddress = macAddress;
    }

    public String getIpAddress() {
        return mIpAddress;
    }

    public String getMacAddress() {
        return mMacAddress;
    }
}
