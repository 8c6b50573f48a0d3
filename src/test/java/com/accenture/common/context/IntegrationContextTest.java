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
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(0, IntegrationContext.getNextSequence());
        assertEquals(1, IntegrationContext.getNextSequence());
        assertEquals(2, IntegrationContext.getNextSequence());
        assertEquals(id, IntegrationContext.getTransactionId());

        IntegrationContext.newIntegrationContext();
        assertNotEquals(id, IntegrationContext.getTransactionId());
        assertEquals(0, IntegrationContext.getNextSequence());
    }
}
