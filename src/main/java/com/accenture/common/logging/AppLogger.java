/*
 * Static entry point to the "ApplicationLog" wrapper, which is created once when the class loads.
 * Each level comes in two forms: one that takes only a message, and one that also takes a
 * Throwable. The Throwable form passes both to the application log, then hands the Throwable to
 * ExceptionLogger. That call runs whatever level this log is set to, so the exception is always
 * written to the exception log.
 */
package com.accenture.common.logging;

/**
 * Static facade over the application log.  Calls that pass a Throwable also
 * log it to the exception log.
 */
public class AppLogger {

    private static final String APPLICATION_LOGGER = "ApplicationLog";
    private static final LogWrapper logWrapper = LogWrapper.create(APPLICATION_LOGGER);

    public static final void debug(String message) {
        logWrapper.debug(message);
    }

    public static final void debug(String message, Throwable t) {
        logWrapper.debug(message, t);
        ExceptionLogger.logException(t);
    }

    public static final void info(String message) {
        logWrapper.info(message);
    }

    public static final void info(String message, Throwable t) {
        logWrapper.info(message, t);
        ExceptionLogger.logException(t);
    }

    public static final void warn(String message) {
        logWrapper.warn(message);
    }

    public static final void warn(String message, Throwable t) {
        logWrapper.warn(message, t);
        ExceptionLogger.logException(t);
    }

    public static final void error(String message) {
        logWrapper.error(message);
    }

    public static final void error(String message, Throwable t) {
        logWrapper.error(message, t);
        ExceptionLogger.logException(t);
    }

    public static final void fatal(String message) {
        logWrapper.fatal(message);
    }

    public static final void fatal(String message, Throwable t) {
        logWrapper.fatal(message, t);
        ExceptionLogger.logException(t);
    }

    /**
     * Returns the application log wrapper's own debug setting.
     */
    public static boolean isDebug() {
        return logWrapper.isDebugEnabled();
    }

}
