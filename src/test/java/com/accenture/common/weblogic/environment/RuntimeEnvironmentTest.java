/*
 * Tests for RuntimeEnvironment. A named data source and the default one (null name) should give
 * working connections, releasing a connection should close it, and an unknown name should give
 * null.
 */
package com.accenture.common.weblogic.environment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import org.junit.Test;

public class RuntimeEnvironmentTest {

    @Test
    public void namedAndDefaultDataSourcesGiveLiveConnections() throws Exception {
        Connection named = RuntimeEnvironment.acquireDbConnection("sdp.util.jdbc.DS");
        assertTrue(named.isValid(1));
        // The named data source is expected to reach a database where the BPO_BUFFER_LOG table
        // exists.
        assertTrue(named.createStatement().executeQuery("SELECT COUNT(*) FROM BPO_BUFFER_LOG").next());
        RuntimeEnvironment.releaseDbConnection(named);
        // Releasing the connection is expected to close it.
        assertTrue(named.isClosed());

        // A null name is expected to give the default data source's connection.
        Connection byDefault = RuntimeEnvironment.acquireDbConnection(null);
        assertNotNull(byDefault);
        RuntimeEnvironment.releaseDbConnection(byDefault);
    }

    @Test
    public void unknownDataSourceGivesNull() {
        // An unknown name gives null rather than throwing.
        assertNull(RuntimeEnvironment.acquireDbConnection("no.such.DS"));
    }
}
