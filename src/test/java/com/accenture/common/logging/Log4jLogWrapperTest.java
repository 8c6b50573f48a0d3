/*
 * Tests for Log4jLogWrapper. Log4j settings are put into the ConfigManager properties, a wrapper
 * for the OrderLog logger is built, and the lines it writes to a file appender are compared with
 * the expected text.
 */
package com.accenture.common.logging;

import static org.junit.Assert.assertEquals;

import com.accenture.common.configurator.ConfigManager;
import com.accenture.common.context.IntegrationContext;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

public class Log4jLogWrapperTest {

    @Test
    public void levelMethodsWriteDelimitedLinesThroughLog4jAsConfigured() throws Exception {
        File log = new File("target/log4j-wrapper-test.log");
        // The old file is deleted because a file appender adds to an existing file, which would
        // leave extra lines.
        log.delete();
        Properties config = ConfigManager.getProperties();
        // The log4j settings go into ConfigManager before the wrapper is built, so the wrapper is
        // expected to pick them up when it is created.
        config.setProperty("log4j.logger.OrderLog", "DEBUG, file");
        config.setProperty("log4j.appender.file", "org.apache.log4j.FileAppender");
        config.setProperty("log4j.appender.file.File", log.getPath());
        config.setProperty("log4j.appender.file.layout", "org.apache.log4j.PatternLayout");
        config.setProperty("log4j.appender.file.layout.ConversionPattern", "%p %m%n");

        Log4jLogWrapper wrapper = new Log4jLogWrapper("OrderLog");
        wrapper.info("m");
        wrapper.beginPerformanceBlock("/orders", "v");

        // With the pattern "%p %m%n", what follows the level and one space is the wrapper's text.
        // That is " ~ m" for info, and for a performance block, which logs at DEBUG, it is the
        // transaction id followed directly by "begin ~ /orders ~ v".
        assertEquals(Arrays.asList("INFO  ~ m", "DEBUG " + IntegrationContext.getTransactionId() + "begin ~ /orders ~ v"),
            Files.readAllLines(log.toPath()));
    }
}
