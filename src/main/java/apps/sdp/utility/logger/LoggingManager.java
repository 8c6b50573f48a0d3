package apps.sdp.utility.logger;

import apps.sdp.common.SDPException;

import com.accenture.common.logging.LogWrapper;

import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Writes SDP log messages to a text log and hands them to the log queue (LogWrapper) that feeds
 * the log database.
 */
public class LoggingManager
{
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    private static final String ERROR = "ERROR";

    private final Logger mLogger;

    public LoggingManager(final String className)
    {
        mLogger = Logger.getLogger(className);
    }

    /**
     * Appends one line to the text file fileName (time, LEVEL, COMPONENT, CLASS.METHOD, MESSAGE and
     * CATEGORY when set) and hands the message to the log of appId. A message without CLASS gets
     * the class and method that called into this package; one without COMPONENT gets appId.
     */
    public void logMessage(final StandardMessage msg, final String fileName, final String appId) throws Exception
    {
        if (isEmpty(msg.getCLASS()))
        {
            msg.setClassAndMethodToCurrent();
        }
        if (isEmpty(msg.getCOMPONENT()))
        {
            msg.setCOMPONENT(appId);
        }
        final StringBuilder line = new StringBuilder(new SimpleDateFormat(TIME_FORMAT).format(new Date()));
        line.append(' ').append(msg.getLEVEL()).append(" [").append(msg.getCOMPONENT()).append("] ");
        line.append(msg.getCLASS()).append('.').append(msg.getMETHOD()).append(" - ").append(msg.getMESSAGE());
        if (!isEmpty(msg.getCATEGORY()))
        {
            line.append(" category=").append(msg.getCATEGORY());
        }
        try (Writer writer = new FileWriter(fileName, true))
        {
            writer.write(line.append(System.lineSeparator()).toString());
        }
        LogWrapper.create(appId).logMessage(msg);
    }

    /** Logs a BLDS SDPException. */
    public void logSDPException(final SDPException e)
    {
        logException(e, Defaults.BLDS_COMPONENT_VALUE);
    }

    /** Logs a BLP SDPException. */
    public void logBLP_SDPException(final SDPException e)
    {
        logException(e, Defaults.BLP_COMPONENT_VALUE);
    }

    private void logException(final SDPException e, final String component)
    {
        mLogger.error(e.getErrorCode() + " " + e.getErrorDescription(), e);
        LogWrapper.create(component).logMessage(
            new StandardMessage(component, e.getErrorDescription(), ERROR, e.getCategory(), e.getErrorCode(), -1));
    }

    private static boolean isEmpty(final String s)
    {
        return s == null || s.length() == 0;
    }
}
