// Stands in for the light bridge's SDK: the state of one light. A field left null is "not set":
// a state sent to the bridge changes only the fields that are set.
package com.philips.lighting.model;

/**
 * Holds only on, reachable, brightness, hue, saturation, xy, ct and colour mode, whereas the SDK's
 * PHLightState also carries alert, effect and transition time.
 */
public class PHLightState {
    private Boolean mOn;
    private Boolean mReachable;
    private Integer mBrightness;
    private Integer mHue;
    private Integer mSaturation;
    private Float mX;
    private Float mY;
    private Integer mCt;
    private PHLight.PHLightColorMode mColorMode;

    public PHLightState() {
    }

    PHLightState(PHLightState other) {
        mOn = other.mOn;
        mReachable = other.mReachable;
        mBrightness = other.mBrightness;
        mHue = other.mHue;
        mSaturation = other.mSaturation;
        mX = other.mX;
        mY = other.mY;
        mCt = other.mCt;
        mColorMode = other.mColorMode;
    }

    public Boolean isOn() {
        return mOn;
    }

    public void setOn(Boolean on) {
        mOn = on;
    }

    public Boolean isReachable() {
        return mReachable;
    }

    void setReachable(Boolean reachable) {
        mReachable = reachable;
    }

    public Integer getBrightness() {
        return mBrightness;
    }

    public void setBrightness(Integer brightness) {
        mBrightness = brightness;
    }

    public Integer getHue() {
        return mHue;
    }

    public void setHue(Integer hue) {
        mHue = hue;
    }

    public Integer getSaturation() {
        return mSaturation;
    }

    public void setSaturation(Integer saturation) {
        mSaturation = saturation;
    }

    public Float getX() {
        return mX;
    }

    public void setX(Float x) {
        mX = x;
    }

    public Float getY() {
        return mY;
    }

    public void setY(Float y) {
        mY = y;
    }

    public Integer getCt() {
        return mCt;
    }

    public void setCt(Integer ct) {
        mCt = ct;
    }

    public PHLight.PHLightColorMode getColorMode() {
        return mColorMode;
    }

    public void setColorMode(PHLight.PHLightColorMode colorMode) {
        mColorMode = colorMode;
    }
}
