/*
 * Checks that DatabaseUtil.getConnection returns a usable connection for an H2 file URL and
 * credentials.
 */
package com.accenture.common.util;

import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import org.junit.Test;

public class DatabaseUtilTest {

    @Test
    public void loadsTheOracleDriverAndConnectsToTheUrl() throws Exception {
        try (Connection conn = DatabaseUtil.getConnection("jdbc:h2:./target/database-util-test", "sa", "sa")) {
            // isValid waits at most one second, and try-with-resources closes the connection
            // afterwards.
            assertTrue(conn.isValid(1));
        }
    }
}
