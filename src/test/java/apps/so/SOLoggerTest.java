package apps.so;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import apps.so2.SO2Logger;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class SOLoggerTest {

    @Test
    public void logWritesLevelComponentClassMethodMessageAndCategoryToTheNamedFile() throws Exception {
        File log = new File("target/so-logger-test.log");
        log.delete();

        SOLogger.log("order accepted", log.getPath(), "INFO");
        SO2Logger.log("order rejected", log.getPath(), "ERROR", "VALIDATION");

        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(2, lines.size());
        assertTrue(lines.get(0), lines.get(0).endsWith(" INFO [SO] apps.so.SOLogger.log - order accepted"));
        assertTrue(lines.get(1),
            lines.get(1).endsWith(" ERROR [SO2] apps.so2.SO2Logger.log - order rejected category=VALIDATION"));
    }
}
