package apps.csm.blds;

import apps.sdp.utility.logger.Defaults;
import apps.sdp.utility.logger.StandardMessage;

/**
 * This extension of the StandardMessage is used for sending BLDS messages.
 * The componentValue is loaded into super's constructor. The logLevel is
 * "DEBUG" by default and the parValue defaults to -1.
 * 
 **/
public final class BLDSMessage extends StandardMessage {

	public BLDSMessage(String message) {
		super(Defaults.BLDS_COMPONENT_VALUE, message, DEBUG, -1);
	}

	public BLDSMessage(String message, int actingParyID) {
		super(Defaults.BLDS_COMPONENT_VALUE, message, DEBUG,
				actingParyID);
	}

	/**
	 * Unlike the one-argument form, which passes -1, this passes 0 as the last argument and lets
	 * the caller choose the level.
	 */
	public BLDSMessage(String message, String pLevel) {
		super(Defaults.BLDS_COMPONENT_VALUE, message, pLevel, 0);
	}
}
