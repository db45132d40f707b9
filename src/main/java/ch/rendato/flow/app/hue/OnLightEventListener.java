package ch.rendato.flow.app.hue;

/**
 * Result of sending a light state to the bridge.
 */
public interface OnLightEventListener {
    /**
     * The bridge accepted the light state.
     */
    public void onSuccess();

    /**
     * The bridge refused the light state.
     */
    public void onError();
}
