/*
 * Declares a message type that inherits all its behaviour from StandardMessage, adding nothing.
 */
package apps.tpa.osb;

import apps.sdp.utility.logger.StandardMessage;

public class TPAMessage extends StandardMessage {
}
