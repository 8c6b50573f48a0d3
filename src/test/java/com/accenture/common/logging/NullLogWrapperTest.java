/*
 * Checks that, without the JMS override, LogWrapper.create returns a NullLogWrapper that reports
 * debug as off and accepts calls without failing.
 */
package com.accenture.common.logging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NullLogWrapperTest {

    @Test
    public void shippedConfigGivesAWrapperThatDropsEveryCall() {
        LogWrapper log = LogWrapper.create("ApplicationLog");
        assertTrue(log instanceof NullLogWrapper);
        assertFalse(log.isDebugEnabled());
        log.error("dropped", new IllegalStateException());
        log.logMessage("dropped");
    }
}
