/*
 * Tests for IntegrationContext, which keeps a transaction id and a sequence counter for each
 * thread. A new context gives a new UUID and restarts the counter at 0, and a context created on
 * another thread leaves the caller's values alone.
 */
package com.accenture.common.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.UUID;

import org.junit.Test;

public class IntegrationContextTest {

    @Test
    public void transactionIdIsAGuidAndSequenceCountsFromZeroUntilANewContext() {
        IntegrationContext.newIntegrationContext();
        String id = IntegrationContext.getTransactionId();
        // Parsing the id as a UUID and printing it back only gives the same string if the id is
        // already a UUID in canonical form.
        assertEquals(id, UUID.fromString(id).toString());
        // Each call returns the current value of the counter and then adds one, starting from 0.
        assertEquals(0, IntegrationContext.getNextSequence());
        assertEquals(1, IntegrationContext.getNextSequence());
        assertEquals(2, IntegrationContext.getNextSequence());
        assertEquals(id, IntegrationContext.getTransactionId());

        IntegrationContext.newIntegrationContext();
        assertNotEquals(id, IntegrationContext.getTransactionId());
        assertEquals(0, IntegrationContext.getNextSequence());
    }

    @Test
    public void eachThreadHasItsOwnIdAndSequence() throws Exception {
        // No new context is created here, so this reads whatever context the test thread already
        // has.
        String id = IntegrationContext.getTransactionId();
        // The next call on this thread should return one more than this call.
        int next = IntegrationContext.getNextSequence() + 1;
        String[] other = new String[2];
        // The worker writes its results into the array. join() makes those writes visible to this
        // thread before they are read.
        Thread thread = new Thread(() -> {
            IntegrationContext.newIntegrationContext();
            other[0] = IntegrationContext.getTransactionId();
            other[1] = String.valueOf(IntegrationContext.getNextSequence());
        });
        thread.start();
        thread.join();

        assertNotEquals(id, other[0]);
        assertEquals("0", other[1]);
        // The worker's new context did not touch this thread's id, nor its counter, checked on the
        // next line.
        assertEquals(id, IntegrationContext.getTransactionId());
        assertEquals(next, IntegrationContext.getNextSequence());
    }
}
