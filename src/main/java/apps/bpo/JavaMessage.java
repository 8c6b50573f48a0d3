/*
 * Subclass of StandardMessage that adds no fields, constructors or behavior.
 */
package apps.bpo;

import apps.sdp.utility.logger.StandardMessage;

public class JavaMessage extends StandardMessage {

}
