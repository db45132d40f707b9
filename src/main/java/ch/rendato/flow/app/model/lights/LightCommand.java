/*
 * Declares an empty public class with no fields or methods.
 */
package ch.rendato.flow.app.model.lights;

public class LightCommand {
}
