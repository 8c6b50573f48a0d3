package apps.so;

import apps.sdp.utility.logger.LoggingManager;
import apps.sdp.utility.logger.SOMessage;

import java.io.Serializable;

/**
 * SOLogger Class will be used by SO Pluggable trans validator processes to log their messages in DB along with the messages in the logs.
 */
public class SOLogger implements Serializable
{
    /**
     * App ID
     */
    private static String APP_ID = "SO";

    private static final long serialVersionUID = -5621156289946221609L;

    /**
     * Sends one SOMessage to the shared LoggingManager under APP_ID "SO". Any exception from
     * logMessage propagates to the caller.
     */
    public static void log(final String message, final String fileName, final String severity) throws Exception
    {
        SOMessage s = new SOMessage(message, severity);
        LOGGER.logMessage(s, fileName, APP_ID);
    }

    /**
     * Same as above, but with a category added to the message.
     */
    public static void log(final String message, final String fileName, final String severity, final String category) throws Exception
    {
        SOMessage s = new SOMessage(message, severity, category);
        LOGGER.logMessage(s, fileName, APP_ID);
    }

    /** LoggingManager */
    private static LoggingManager LOGGER = new LoggingManager(SOLogger.class.getName());

}
