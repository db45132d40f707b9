// Stands in for the light bridge's SDK: one light as the bridge describes it, with its last known state.
package com.philips.lighting.model;

public class PHLight extends PHBridgeResource {

    public enum PHLightType {
        COLOR_LIGHT, CT_COLOR_LIGHT, CT_LIGHT, DIM_LIGHT, ON_OFF_LIGHT, UNKNOWN_LIGHT
    }

    public enum PHLightColorMode {
        COLORMODE_HUE_SATURATION, COLORMODE_XY, COLORMODE_CT, COLORMODE_UNKNOWN
    }

    private final String mIdentifier;
    private final String mName;
    private final String mModelNumber;
    private final String mVersionNumber;
    private final PHLightType mLightType;
    private PHLightState mLastKnownLightState;

    PHLight(String identifier, String name, String modelNumber, String versionNumber,
            PHLightType lightType, PHLightState lastKnownLightState) {
        mIdentifier = identifier;
        mName = name;
        mModelNumber = modelNumber;
        mVersionNumber = versionNumber;
        mLightType = lightType;
        mLastKnownLightState = lastKnownLightState;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public String getName() {
        return mName;
    }

    public String getModelNumber() {
        return mModelNumber;
    }

    public String getVersionNumber() {
        return mVersionNumber;
    }

    public PHLightType getLightType() {
        return mLightType;
    }

    public PHLightState getLastKnownLightState() {
        return mLastKnownLightState;
    }

    void setLastKnownLightState(PHLightState state) {
        mLastKnownLightState = state;
    }
}
