package apps.so2;

import apps.sdp.utility.logger.LoggingManager;
import apps.sdp.utility.logger.SOMessage;

import java.io.Serializable;

/**
 * SO2Logger Class will be used by SO2 Pluggable trans validator processes to log their messages in DB along with the messages in the logs.
 */
public class SO2Logger implements Serializable
{
    private static String APP_ID = "SO2";

    private static final long serialVersionUID = -5621156289946221609L;

    /**
     * Same as SOLogger, but messages are logged under APP_ID "SO2". Exceptions from logMessage
     * propagate to the caller.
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
    private static LoggingManager LOGGER = new LoggingManager(SO2Logger.class.getName());

}
