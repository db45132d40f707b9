package ch.rendato.huevibes.backend.myApi.model;

/**
 * Model definition for MyBean, the response of the myApi method "sayHi".
 *
 * <p> The JSON fields of the response are kept in the generic JSON map of this object. </p>
 */
@SuppressWarnings("javadoc")
public final class MyBean extends com.google.api.client.json.GenericJson {
}
