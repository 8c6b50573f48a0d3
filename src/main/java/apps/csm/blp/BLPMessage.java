package apps.csm.blp;

import apps.sdp.utility.logger.StandardMessage;

/**
 * This extension of the StandardMessage is used for BLP messages.
 * 
 **/
public class BLPMessage extends StandardMessage {

}
