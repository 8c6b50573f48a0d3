/*
 * Logs one message through SOLogger and one through SO2Logger to the same file, then checks the
 * two text lines and the two SOMessage objects on the log queue, which reach it because log.type
 * is set to JMS.
 */
package apps.so;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import apps.so2.SO2Logger;

import apps.sdp.utility.logger.SOMessage;

import com.accenture.common.configurator.ConfigManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import support.LogQueue;

public class SOLoggerTest {

    @Test
    public void logWritesTheNamedFileAndHandsTheMessageToTheLogQueue() throws Exception {
        ConfigManager.getProperties().setProperty("log.type", "JMS");
        File log = new File("target/so-logger-test.log");
        // LoggingManager appends to the file, so lines left from an earlier run would break the
        // count of two.
        log.delete();

        SOLogger.log("order accepted", log.getPath(), "INFO");
        SO2Logger.log("order rejected", log.getPath(), "ERROR", "VALIDATION");

        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(2, lines.size());
        // SOMessage leaves the class and component empty, so LoggingManager fills in the logger's
        // own log method and the app id each logger passes, SO here and SO2 below.
        assertTrue(lines.get(0), lines.get(0).endsWith(" INFO [SO] apps.so.SOLogger.log - order accepted"));
        assertTrue(lines.get(1),
            lines.get(1).endsWith(" ERROR [SO2] apps.so2.SO2Logger.log - order rejected category=VALIDATION"));

        // The queue keeps call order, so the SO message is first and the SO2 one second.
        List<?> received = LogQueue.drain();
        assertEquals(2, received.size());
        SOMessage so = (SOMessage) received.get(0);
        assertEquals("SO", so.getCOMPONENT());
        assertEquals("apps.so.SOLogger", so.getCLASS());
        assertEquals("log", so.getMETHOD());
        assertEquals("order accepted", so.getMESSAGE());
        SOMessage so2 = (SOMessage) received.get(1);
        assertEquals("SO2", so2.getCOMPONENT());
        assertEquals("apps.so2.SO2Logger", so2.getCLASS());
        assertEquals("ERROR", so2.getLEVEL());
        assertEquals("VALIDATION", so2.getCATEGORY());
    }
}
