// Stand-in for the container's Java runtime: log calls forwarded to java.util.logging.
package oracle.adfmf.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adfmf.util.Utility;

/**
 * Logging helpers that name the source class and method.
 */
public final class Trace {
    private Trace() {
    }

    /** Logs the throwable at SEVERE. */
    public static void log(Logger logger, Class<?> sourceClass, String sourceMethod, Throwable t) {
        log(logger, Level.SEVERE, sourceClass, sourceMethod, t);
    }

    public static void log(Logger logger, Level level, Class<?> sourceClass, String sourceMethod,
                           Throwable t) {
        if (logger.isLoggable(level)) {
            logger.logp(level, sourceClass.getName(), sourceMethod, String.valueOf(t), t);
        }
    }

    /**
     * Logs the message; its {0}, {1}... are replaced by the params.
     */
    public static void log(Logger logger, Level level, Class<?> sourceClass, String sourceMethod,
                           String message, Object... params) {
        if (logger.isLoggable(level)) {
            logger.logp(level, sourceClass.getName(), sourceMethod, message, params);
        }
    }

    /** Logs the text of the bundle key at WARNING. */
    public static void logWarning(Logger logger, Class<?> sourceClass, String sourceMethod,
                                  String bundleName, String key) {
        if (logger.isLoggable(Level.WARNING)) {
            logger.logp(Level.WARNING, sourceClass.getName(), sourceMethod,
                        Utility.getResourceString(bundleName, key));
        }
    }

    /** Logs the text of the bundle key, formatted with the params, at SEVERE. */
    public static void logSevere(Logger logger, Class<?> sourceClass, String sourceMethod,
                                 String bundleName, String key, Object[] params) {
        if (logger.isLoggable(Level.SEVERE)) {
            logger.logp(Level.SEVERE, sourceClass.getName(), sourceMethod,
                        Utility.getResourceString(bundleName, key, params));
        }
    }
}
