/*
 * Tests for JmsLogWrapper, reading back the messages it puts on the log queue. The first checks
 * the transaction id, level, text and descriptor of an info message. The second checks that a
 * per-descriptor level drops calls below it.
 */
package com.accenture.common.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.accenture.common.configurator.ConfigManager;
import com.accenture.common.context.IntegrationContext;
import com.accenture.common.logging.jms.JmsAppLogMessage;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import support.LogQueue;

public class JmsLogWrapperTest {

    @Before
    public void emptyQueue() throws Exception {
        LogQueue.drain();
    }

    @Test
    public void infoPutsAnAppLogMessageWithTransactionIdAndLevelOnTheLogQueue() throws Exception {
        JmsLogWrapper.getLogger("ApplicationLog").info("order 42 received");

        List<?> received = LogQueue.drain();
        assertEquals(1, received.size());
        JmsAppLogMessage message = (JmsAppLogMessage) received.get(0);
        assertEquals(IntegrationContext.getTransactionId(), message.getTransaction());
        // Info is sent as level "2", and an error appears later as level "4".
        assertEquals("2", message.getLogLevel());
        assertEquals("order 42 received", message.getMessage());
        assertEquals("ApplicationLog", message.getLogDescriptor());
    }

    @Test
    public void callsBelowTheConfiguredLevelSendNothing() throws Exception {
        // The threshold is set under "sdp.log.jms.level." followed by the descriptor name before
        // the logger for that descriptor is obtained.
        ConfigManager.getProperties().setProperty("sdp.log.jms.level.ErrorOnlyLog", "ERROR");
        JmsLogWrapper log = JmsLogWrapper.getLogger("ErrorOnlyLog");
        log.info("dropped");
        log.warn("dropped");
        assertTrue(LogQueue.drain().isEmpty());

        // An error passes the ERROR threshold and carries the throwable along with the message.
        log.error("kept", new IllegalStateException("cause"));
        List<?> received = LogQueue.drain();
        assertEquals(1, received.size());
        JmsAppLogMessage message = (JmsAppLogMessage) received.get(0);
        assertEquals("4", message.getLogLevel());
        assertEquals("cause", message.getException().getMessage());
    }
}
