// Stands in for the light bridge's SDK: the address of a bridge on the network (IP, username, MAC).
package com.philips.lighting.hue.sdk;

public class PHAccessPoint {
    private final String mIpAddress;
    private final String mUsername;
    private final String mMacAddress;

    public PHAccessPoint(String ipAddress, String username, String macAddress) {
        mIpAddress = ipAddress;
        mUsername = username;
        mMacAddress = macAddress;
    }

    String getIpAddress() {
        return mIpAddress;
    }

    String getUsername() {
        return mUsername;
    }

    String getMacAddress() {
        return mMacAddress;
    }
}
