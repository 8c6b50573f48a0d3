package apps.mrs;

import apps.sdp.utility.logger.StandardMessage;

public class CRHMessage extends StandardMessage {
    
    private static final String MRS_CRH = "MRS-CRH";

    /**
     * This constructor sets up the message that goes into the logs
     * @param atMessage
     */
    public  CRHMessage(String atMessage) {
        super(MRS_CRH, atMessage, DEBUG, 0);
    }
    
	/**
	 * Same component as the one-argument form, with the level chosen by the caller.
	 */
	public  CRHMessage(String atMessage, String pLevel) {
        super(MRS_CRH, atMessage, pLevel, 0);
    }
	
}
