package ch.rendato.flow.app.hue;

/**
 * Callbacks for the outcome of connecting to the bridge.
 */
public interface OnConnectionListeners {
    /**
     * The bridge is connected and selected.
     */
    public void onConnected();

    /**
     * A search for bridges has started.
     */
    public void onSearchingBridge();

    /**
     * No bridge was found, or the bridge did not answer.
     */
    public void onNoBridgeFound();

    /**
     * The bridge waits for its link button to be pressed.
     */
    public void onAuthenticationRequired();

    /**
     * The link button was not pressed in time.
     */
    public void onAuthenticationFailed();

    /**
     * Any other bridge error.
     */
    public void onError();
}
