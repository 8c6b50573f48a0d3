package apps.sdp.utility.logger;

/**
 * Default values of the SDP log messages.
 */
public final class Defaults
{
    /** Level a new StandardMessage gets */
    public static final String LEVEL = "INFO";

    /** Component of the BLDS messages */
    public static final String BLDS_COMPONENT_VALUE = "BLDS";

    /** Component of the BLP messages */
    public static final String BLP_COMPONENT_VALUE = "BLP";

    private Defaults()
    {
    }
}
