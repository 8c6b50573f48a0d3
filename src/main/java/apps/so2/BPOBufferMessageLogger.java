/*
 * Writes one row per call into BPO_BUFFER_LOG over a JDBC connection taken from the named data
 * source. The public entry point supplies only the unique id and the XML and passes null for the
 * three external id columns. insertMessage binds the five columns, commits explicitly and closes
 * the statement and the connection in finally. The entry point prints an SQLException instead of
 * throwing it.
 */
package apps.so2;

import com.accenture.common.weblogic.environment.RuntimeEnvironment;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.xmlbeans.XmlObject;

/**
 * Utility for logging messages in the BPO_BUFFER_LOG table.<br>
 * 
 */
public class BPOBufferMessageLogger
{
    /** DEBUG setting */
    public static boolean DEBUG = false;

    /**
     * JNDI name of the utility data source
     */
    private static String JDBC_DS_UTIL = "sdp.util.jdbc.DS";
    private static final String STR_EQUAL = "=";
    private static final String STR_SEMICOLON = ";";
    private static final String NOT_FOUND = "Not Found";
    private static final String LINE_ITEM_ID = "LineItemId";

    /**
     * <DL>
     * <DT>Description:</DT>
     * <DD>
     * Inserts a row to the BPO_BUFFER_LOG.
     * </DD>
     */
    public static void logBPOBufferMessage(final String pUniqueId, final XmlObject pXmlObject)
    {
        System.out.println("Enter logBPOBufferMessage");

        try
        {
            // Only SQLException is caught. A null pXmlObject makes toString throw
            // NullPointerException inside insertMessage, and that exception reaches the caller.
            insertMessage(pUniqueId, null, null, null, pXmlObject);
        }
        catch (final SQLException e)
        {
            e.printStackTrace();
        }
    }

    private static void insertMessage(final String pSDPMessageId, final String pExternalSystemId, final String pExternalMessageId,
        final String pExtIdCollection, final XmlObject pXmlObject) throws SQLException
    {
        Connection conn = null;
        PreparedStatement stmt = null;

        String SQL = "INSERT INTO BPO_BUFFER_LOG (SDP_MSG_ID, EXT_SYS_ID, EXT_MSG_ID, EXT_PROD_ID, MESSAGE_XML) VALUES (?,?,?,?,?)";

        System.out.println("Using SQL: " + SQL);

        try
        {

            conn = RuntimeEnvironment.acquireDbConnection(JDBC_DS_UTIL);

            // With auto-commit off, the insert is committed by the commit below.
            conn.setAutoCommit(false);
            stmt = conn.prepareStatement(SQL);

            stmt.setString(1, pSDPMessageId);
            stmt.setString(2, pExternalSystemId);
            stmt.setString(3, pExternalMessageId);
            stmt.setString(4, pExtIdCollection);
            // The XML is stored as its string form from XmlObject.toString.
            stmt.setString(5, pXmlObject.toString());

            stmt.execute();
            stmt.close();

            conn.commit();
        }
        finally
        {
            // Runs on both success and failure. Close errors are ignored so that they cannot hide
            // an exception from the insert or the commit.
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch (final SQLException e)
                {
                    /* Ignore */
                }
            }
            if (conn != null)
            {
                try
                {
                    conn.close();
                }
                catch (final SQLException e)
                {
                    /* Ignore */
                }
            }
        }
    }
}
