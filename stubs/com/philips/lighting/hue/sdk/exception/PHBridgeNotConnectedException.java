// Stands in for the light bridge's SDK: thrown when a call needs a connected bridge and has none.
package com.philips.lighting.hue.sdk.exception;

public class PHBridgeNotConnectedException extends Exception {
    public PHBridgeNotConnectedException(String message) {
        super(message);
    }
}
