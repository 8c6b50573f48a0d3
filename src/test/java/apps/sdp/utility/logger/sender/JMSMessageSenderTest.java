/*
 * Runs JMSMessageSender.main with both output streams captured, checking that its four setup steps
 * are printed in order and that nothing but logging-library notices reaches the error stream.
 */
package apps.sdp.utility.logger.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class JMSMessageSenderTest {

    @Test
    public void mainGetsContextFactoryQueueAndConnectionWithoutAStackTrace() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        PrintStream stderr = System.err;
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
        try {
            JMSMessageSender.main(new String[0]);
        } finally {
            System.setOut(stdout);
            System.setErr(stderr);
        }
        assertTrue(out.toString(), out.toString().contains(
            "Getting context\nLooking up CF reference\nLooking up Queue\nCreating connection...\n"));
        // Lines starting with SLF4J are removed before the check, as that library prints notices
        // to standard error; any remaining text, such as a stack trace, fails the test.
        assertEquals("", err.toString().replaceAll("SLF4J.*\n", ""));
    }
}
