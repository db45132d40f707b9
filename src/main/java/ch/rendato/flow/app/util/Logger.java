package ch.rendato.flow.app.util;

// Logging is disabled; these calls do nothing.
public class Logger {

    /**
     * Callers still build their message strings before making these empty calls.
     */
    public static void logInfo(Object obj, String message) {
    }

    public static void logWarning(Object obj, String message) {
    }

    public static void logError(Object obj, String message) {
    }
}
