/*
 * Checks how ErrorHandlerManager reads an activity's code and description, and how
 * ExceptionHandlerManager turns a caught exception into an SDPException whose code joins a
 * component code, an optional category code and the activity code, logging one StandardMessage to
 * the queue. The configuration is written once for the class, and the queue is drained before each
 * test so each sees only its own messages.
 */
package apps.sdp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import apps.sdp.utility.logger.StandardMessage;

import com.accenture.common.configurator.ConfigManager;

import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import support.LogQueue;

public class ExceptionHandlerManagerTest {

    @BeforeClass
    public static void errorConfiguration() {
        // Values go straight into the ConfigManager properties: log.type JMS sends logged messages
        // to the queue, component names map to two-digit codes and back, and the package java.sql
        // maps to 02, named DATABASE, while 00 names GENERAL.
        Properties config = ConfigManager.getProperties();
        config.setProperty("log.type", "JMS");
        config.setProperty("createOrder.errorCode", "000123");
        config.setProperty("createOrder.errorDescription", "Order could not be created");
        config.setProperty("BLDS", "01");
        config.setProperty("BLP", "03");
        config.setProperty("01", "BLDS");
        config.setProperty("03", "BLP");
        config.setProperty("java.sql", "02");
        config.setProperty("02", "DATABASE");
        config.setProperty("00", "GENERAL");
        // UTL finds no logger frame in these calls, so their description key is "."
        config.setProperty("..errorCode", "000777");
        config.setProperty("..errorDescription", "Call, @name, failed");
    }

    @Before
    public void emptyQueue() throws Exception {
        LogQueue.drain();
    }

    @Test
    public void handleErrorReadsCodeAndDescriptionOfTheActivity() {
        ErrorDescription err = ErrorHandlerManager.handleError("createOrder");
        assertEquals("000123", err.getError_code());
        assertEquals("Order could not be created", err.getErrorDescription());

        // An activity with no configured entries falls back to code 000000 and a fixed description
        // instead of failing.
        ErrorDescription none = ErrorHandlerManager.handleError("unknownActivity");
        assertEquals("000000", none.getError_code());
        assertEquals("No error description found.", none.getErrorDescription());
    }

    @Test
    public void blpExceptionIsComposedLoggedAndReturned() throws Exception {
        IllegalStateException cause = new IllegalStateException("stock");
        // The expected code 03000123 is the BLP code 03 followed by the activity code 000123;
        // java.lang has no configured entry and the expected category is GENERAL, the name under
        // 00.
        SDPException e = ExceptionHandlerManager.handleBLPException("createOrder", cause);

        assertEquals("03000123", e.getErrorCode());
        assertEquals("Order could not be created", e.getErrorDescription());
        // The cause's message becomes the error cause, and the cause object itself is kept as
        // getCause.
        assertEquals("stock", e.getErrorCause());
        assertSame(cause, e.getCause());
        assertEquals("BLP", e.getComponent());
        assertEquals("GENERAL", e.getCategory());

        List<?> logged = LogQueue.drain();
        // The handler must log exactly once, and the message carries the same code, category and
        // description as the exception, at level ERROR.
        assertEquals(1, logged.size());
        StandardMessage message = (StandardMessage) logged.get(0);
        assertEquals("BLP", message.getCOMPONENT());
        assertEquals("ERROR", message.getLEVEL());
        assertEquals("03000123", message.getERRORCODE());
        assertEquals("GENERAL", message.getCATEGORY());
        assertEquals("Order could not be created", message.getMESSAGE());
    }

    @Test
    public void storedProcedureExceptionGetsTheCategoryOfItsPackageAndTheProcedureName() throws Exception {
        try {
            // The expected code 0102000777 is BLDS 01, the java.sql category code 02 and the
            // activity code 000777; in the description "Call, @name, failed" the ", @name," part
            // becomes the procedure name, giving "Call SP_CREATE_ORDER failed".
            ExceptionHandlerManager.handleStoredProcedureException("SP_CREATE_ORDER", new SQLException("ORA-1"));
            // Reaching this line means the stored procedure handler returned instead of throwing.
            fail();
        } catch (SDPException e) {
            assertEquals("0102000777", e.getErrorCode());
            assertEquals("Call SP_CREATE_ORDER failed", e.getErrorDescription());
            assertEquals("BLDS", e.getComponent());
            assertEquals("DATABASE", e.getCategory());
        }
        StandardMessage message = (StandardMessage) LogQueue.drain().get(0);
        assertEquals("BLDS", message.getCOMPONENT());
        assertEquals("DATABASE", message.getCATEGORY());
    }

    @Test
    public void handleExceptionThrowsAndHandleSDPExceptionRethrows() {
        SDPException thrown = null;
        try {
            // A generic exception is thrown as a BLDS SDPException whose code, 01000777, has no
            // category digits between component and activity code.
            ExceptionHandlerManager.handleException(new IllegalArgumentException("bad"));
            fail();
        } catch (SDPException e) {
            assertEquals("01000777", e.getErrorCode());
            thrown = e;
        }
        try {
            // An exception that is already an SDPException must come back as the same object, not
            // a new wrapper.
            ExceptionHandlerManager.handleSDPException(thrown);
            fail();
        } catch (SDPException e) {
            assertSame(thrown, e);
        }
    }
}
