/*
 * Logs one XML message under a fresh id and reads BPO_BUFFER_LOG back through the logging data
 * source, checking that exactly one row holds the XML text and no external system id.
 */
package apps.so2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.accenture.common.weblogic.environment.RuntimeEnvironment;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import org.apache.xmlbeans.XmlObject;
import org.junit.Test;

public class BPOBufferMessageLoggerTest {

    @Test
    public void logLeavesOneRowWithTheIdAndTheXmlText() throws Exception {
        // A random id keeps rows left from earlier runs from matching the query.
        String id = UUID.randomUUID().toString();
        XmlObject xml = XmlObject.Factory.parse("<order id=\"7\"><line sku=\"A1\"/></order>");

        BPOBufferMessageLogger.logBPOBufferMessage(id, xml);

        Connection conn = RuntimeEnvironment.acquireDbConnection("sdp.util.jdbc.DS");
        PreparedStatement stmt = conn.prepareStatement("SELECT MESSAGE_XML, EXT_SYS_ID FROM BPO_BUFFER_LOG WHERE SDP_MSG_ID = ?");
        stmt.setString(1, id);
        ResultSet rs = stmt.executeQuery();
        assertTrue(rs.next());
        // The stored text must equal XmlObject.toString, and EXT_SYS_ID stays null as the call
        // passes none.
        assertEquals(xml.toString(), rs.getString(1));
        assertEquals(null, rs.getString(2));
        // A second row would mean the message was written twice.
        assertFalse(rs.next());
        RuntimeEnvironment.releaseDbConnection(conn);
    }
}
