/*
 * Tests for AppLogger and PerformanceLogger with log.type set to JMS, reading back what reached
 * the log queue. They cover application messages, the second exception-log message that an error
 * with a throwable produces, performance begin and end pairs, and the dropping wrapper used when
 * log.type is absent.
 */
package com.accenture.common.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.accenture.common.configurator.ConfigManager;
import com.accenture.common.ex.ApplicationException;
import com.accenture.common.logging.jms.JmsAppLogMessage;
import com.accenture.common.logging.jms.JmsPerformanceLogMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import support.LogQueue;

public class AppLoggerTest {

    /**
     * log.type is set once for the whole class. The last test removes it and puts it back.
     */
    @BeforeClass
    public static void logToJms() {
        ConfigManager.getProperties().setProperty("log.type", "JMS");
    }

    @Before
    public void emptyQueue() throws Exception {
        // Leftover messages are removed before each test so the counts below see only that test's
        // messages.
        LogQueue.drain();
    }

    @Test
    public void infoReachesTheQueueAsAnApplicationLogMessage() throws Exception {
        AppLogger.info("order 42 received");

        List<?> received = LogQueue.drain();
        assertEquals(1, received.size());
        JmsAppLogMessage message = (JmsAppLogMessage) received.get(0);
        assertEquals("ApplicationLog", message.getLogDescriptor());
        assertEquals("order 42 received", message.getMessage());
    }

    @Test
    public void errorWithAThrowableAlsoReachesTheExceptionLogWithTheDetailsDump() throws Exception {
        Map<String, Object> details = new HashMap<String, Object>();
        details.put("order", "42");
        ApplicationException ex = new ApplicationException("rejected", null, 17, details);

        // An error with a throwable is expected to produce two messages in order: the application
        // log entry, then an exception log entry that carries the exception.
        AppLogger.error("order failed", ex);

        List<?> received = LogQueue.drain();
        assertEquals(2, received.size());
        JmsAppLogMessage app = (JmsAppLogMessage) received.get(0);
        assertEquals("ApplicationLog", app.getLogDescriptor());
        assertEquals("order failed", app.getMessage());
        JmsAppLogMessage exception = (JmsAppLogMessage) received.get(1);
        assertEquals("ExceptionLog", exception.getLogDescriptor());
        // The exception log text is "Exception " followed by the details map dumped with a
        // two-space indent, in the same format as dumpMap.
        assertEquals("Exception   order: [42]\n", exception.getMessage());
        assertEquals("rejected", exception.getException().getMessage());
    }

    @Test
    public void performanceBeginAndEndShareTheTransactionAndFollowInSequence() throws Exception {
        // Both calls run on the same thread and context, so they share a transaction id and take
        // consecutive sequence numbers.
        PerformanceLogger.begin("/orders", "42");
        PerformanceLogger.end("/orders", "42");

        List<?> received = LogQueue.drain();
        assertEquals(2, received.size());
        JmsPerformanceLogMessage begin = (JmsPerformanceLogMessage) received.get(0);
        JmsPerformanceLogMessage end = (JmsPerformanceLogMessage) received.get(1);
        assertEquals("BEGIN", begin.getType());
        assertEquals("END", end.getType());
        assertEquals(begin.getTransactionID(), end.getTransactionID());
        assertEquals(begin.getSequence() + 1, end.getSequence());
        assertEquals("/orders", end.getURI());
        assertEquals("42", end.getCustomValue());
        assertTrue(begin.getTime() <= end.getTime());
    }

    @Test
    public void missingLogTypeGivesTheDroppingWrapper() throws Exception {
        // Without log.type, create is expected to return NullLogWrapper. The finally block
        // restores JMS so the other tests in this class still log to the queue.
        ConfigManager.getProperties().remove("log.type");
        try {
            LogWrapper log = LogWrapper.create("ApplicationLog");
            assertSame(NullLogWrapper.class, log.getClass());
            log.info("dropped");
            assertTrue(LogQueue.drain().isEmpty());
        } finally {
            ConfigManager.getProperties().setProperty("log.type", "JMS");
        }
    }
}
