/*
 * Compile-time switches for logging and for consuming purchases, both currently off.
 */
package ch.rendato.flow.app.application;

public class FlowConstants {
    public static final boolean IS_LOGGING_ENABLED = false;
    public static final boolean CONSUME_PURCHASES = false;
}
