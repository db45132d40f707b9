package ch.rendato.flow.app.hue;

import ch.rendato.flow.app.model.lights.BasicLight;
import ch.rendato.flow.app.model.vibe.Vibe;

import java.util.Collection;

/**
 * HueProvider. Implemented via ConcreteHueProvider.
 */
public interface HueProvider {

    /**
     * Asks the Hue default bridge for a list of {@link ch.rendato.flow.app.model.lights.BasicLight}'s.
     *
     * @return Collection of BasicLight's
     */
    public Collection<BasicLight> getLights();

    /**
     * Binds a HueCacheObserver to listen for Hue cache updates.
     *
     * @param hueCacheObserver HueCacheObserver
     */
    public void addHueCacheObserver(HueCacheObserver hueCacheObserver);

    /**
     * Unbinds a HueCacheObserver.
     *
     * @param hueCacheObserver HueCacheObserver
     */
    public void removeHueCacheObserver(HueCacheObserver hueCacheObserver);

    /**
     * Match a given BasicLight to the bridge version and set its
     * state.
     *
     * @param light    BasicLight to set.
     * @param <E>      Class extending BasicLight. For example CTColorLight.
     */
    public <E extends BasicLight> void setLight(E light);

    /**
     * Match a given BasicLight to the bridge version and set its
     * state.
     *
     * @param light    BasicLight to set.
     * @param onLightEventListener Listener that has success and error callbacks
     * @param <E>      Class extending BasicLight. For example CTColorLight.
     */
    public <E extends BasicLight> void setLight(E light, OnLightEventListener onLightEventListener);

    /**
     * Applies a vibe to the bridge.
     *
     * @param vibe Vibe to use.
     */
    public void applyVibe(Vibe vibe);

    /**
     * Unapplies a Vibe from the bridge.
     *
     * @param vibe Vibe to unapply.
     */
    public void unapplyVibe(Vibe vibe);

    /**
     * Turns off all lights.
     */
    public void turnOffAllLights();

    /**
     * @return True if the hue bridge is still connected, false if not.
     */
    public boolean isStillConnected();

    /**
     * Connects to bridge. Make sure that an {@link OnConnectionListeners}
     * has been added by calling addOnConnectionListener.
     */
    public void connect();

    /**
     * Adds an OnConnectionListeners
     *
     * @param connectionListener OnConnectionListeners
     */
    public void addOnConnectionListener(OnConnectionListeners connectionListener);

    /**
     * Removes an OnConnectionListeners
     *
     * @param connectionListener OnConnectionListeners
     */
    public void removeOnConnectionListener(OnConnectionListeners connectionListener);
}
