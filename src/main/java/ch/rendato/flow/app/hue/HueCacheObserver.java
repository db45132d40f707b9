package ch.rendato.flow.app.hue;

/**
 * HueCacheObserver callback for listening to changes in the Hue light state.
 */
public interface HueCacheObserver {
    /**
     * Called on every SDK cache update and after all lights are switched off.
     */
    public void onHueCacheUpdate();
}
