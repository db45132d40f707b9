package ch.rendato.huevibes.backend.myApi;

/**
 * Request initializer for MyApi clients.
 *
 * Passed to {@link MyApi.Builder#setMyApiRequestInitializer}; it applies the common JSON request
 * settings of its superclass to every request of the client.
 */
public class MyApiRequestInitializer extends com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer {
}
