package apps.mrs;

import apps.sdp.utility.logger.StandardMessage;

public class CRDLMessage extends StandardMessage {
    
    private static final String MRS_CRDL = "MRS-CRDL";

    /**
     * This constructor sets up the message that goes into the logs
     * @param atMessage
     */
    public  CRDLMessage(String atMessage) {
        // Logs under "MRS-CRDL" at DEBUG, passing 0 as the last argument.
        super(MRS_CRDL, atMessage, DEBUG, 0);
    }

}
