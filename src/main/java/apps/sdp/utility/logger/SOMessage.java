package apps.sdp.utility.logger;

/**
 * StandardMessage written by the SO and SO2 loggers. The severity is the LEVEL; the component is
 * left for LoggingManager to stamp, and the requestor is -1.
 */
public class SOMessage extends StandardMessage
{
    private static final long serialVersionUID = 1L;

    public SOMessage(final String message, final String severity)
    {
        super(EMPTY_STRING, message, severity, -1);
    }

    public SOMessage(final String message, final String severity, final String category)
    {
        this(message, severity);
        setCATEGORY(category);
    }
}
