/*
 * Tests for DatabaseConfigurator. The first test seeds the APP_CONFIG table through a connection
 * from RuntimeEnvironment, builds a configurator from only a data source name, and checks the
 * values it serves and the contents of readProperties. The second test builds configurators with
 * different refresh intervals and reads the refresh rate each one prints to standard output.
 */
package com.accenture.common.configurator.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.accenture.common.weblogic.environment.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

public class DatabaseConfiguratorTest {

    @Test
    public void readPropertiesReturnsTheRowsOfTheConfiguredQuery() throws Exception {
        Connection conn = RuntimeEnvironment.acquireDbConnection("COMMON_DS");
        // The table is emptied first so that rows left by an earlier run cannot change the count
        // of 2 asserted below.
        conn.createStatement().execute("DELETE FROM APP_CONFIG");
        // Three rows go in, and one of them has a NULL value. java.util.Properties cannot hold a
        // null value, so that row is expected to be left out of readProperties.
        conn.createStatement().execute("INSERT INTO APP_CONFIG VALUES ('app.name', 'orders'), ('app.size', '3'), ('app.empty', NULL)");
        // The seeding connection is given back before the configurator is built, so the
        // configurator reads through a connection of its own.
        RuntimeEnvironment.releaseDbConnection(conn);

        Map<String, String> map = new HashMap<String, String>();
        map.put("configmanager.db.datasourceName", "COMMON_DS");
        DatabaseConfigurator configurator = new DatabaseConfigurator(map);
        assertEquals("orders", configurator.getProperty("app.name"));
        // A configurator that has just been built is expected to report that no update is needed.
        assertFalse(configurator.updateRequired());

        Properties props = configurator.readProperties();
        // The result is 2 rather than 3 because the app.empty row with the NULL value is dropped.
        assertEquals(2, props.size());
        assertEquals("3", props.getProperty("app.size"));
    }

    @Test
    public void refreshIntervalIsInMinutesWithFiveForZeroOrBadText() {
        // The interval is given in minutes and logged in milliseconds: 10 × 60000 = 600000.
        assertTrue(refreshLog("10").contains("Using refresh rate of [600000]ms"));
        // Zero falls back to five minutes, which is 5 × 60000 = 300000. Text that is not a number
        // and a null value fall back to the same rate.
        assertTrue(refreshLog("0").contains("Using refresh rate of [300000]ms"));
        assertTrue(refreshLog("soon").contains("Using refresh rate of [300000]ms"));
        assertTrue(refreshLog(null).contains("Using refresh rate of [300000]ms"));
    }

    /**
     * Returns everything the DatabaseConfigurator constructor wrote to System.out while the
     * interval was set to the given number of minutes.
     */
    private static String refreshLog(String minutes) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("configmanager.db.refreshInterval", minutes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Autoflush is on so that every println reaches the buffer before it is read.
        System.setOut(new PrintStream(out, true));
        try {
            new DatabaseConfigurator(map);
        } finally {
            // The original stream is put back in finally, so an exception from the constructor
            // cannot leave standard output captured for later tests.
            System.setOut(stdout);
        }
        return out.toString();
    }
}
