package apps.sdp.common;

/**
 * This is a generic utility class to be shared across all SDP projects
 * 
 **/
public class UTL {
    /**
     * BPO configuration properties folder base path
     */
    public static final String pathProperty = System.getenv("BPO_CFG_DIR")+"/conf";  // BPO configuration properties

    private static final String APPS_SDP_UTILITY_LOGGER = "apps.sdp.utility.logger";

    /**
     * Scans from the outermost frame inward, never checking index 0, and returns the class of the
     * frame just after the first logger-package frame found; returns "" if none is found.
     */
    public static final String currentClass(StackTraceElement[] e) {
        int i = e.length - 1;
        for (; i > 0; i--) {
            if (e[i].getClassName().startsWith(APPS_SDP_UTILITY_LOGGER)) {
                return (e[i + 1].getClassName());
            }
        }
        return "";
    }
    
    /**
     * Same scan as currentClass, returning the method name instead.
     */
    public static final String currentMethod(StackTraceElement[] e) {
    	int i = e.length - 1;
        for (; i > 0; i--) {
            if (e[i].getClassName().startsWith(APPS_SDP_UTILITY_LOGGER)) {
                return (e[i + 1].getMethodName());
            }
        }
        return "";
    }
}
