/*
 * Runs LoadProperties against a file-based H2 database, loading small properties files into
 * SDP_CONFIG and reading the table back to compare, and checks the messages of a missing file and
 * a missing setting.
 */
package com.accenture.common.configurator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class LoadPropertiesTest {

    /**
     * INIT runs schema.sql from the classpath each time a connection opens, so SDP_CONFIG exists
     * whichever test connects first.
     */
    private static final String URL = "jdbc:h2:./target/sdp-db;MODE=Oracle;INIT=RUNSCRIPT FROM 'classpath:schema.sql'";

    private static LoadProperties loader(String fileName) {
        LoadProperties loader = new LoadProperties();
        loader.setClearTable("true");
        loader.setFileName(fileName);
        loader.setConnectionURL(URL);
        loader.setUsername("sdp");
        loader.setPassword("sdp");
        loader.setDeleteQuery("DELETE FROM SDP_CONFIG");
        loader.setPreparedStatementStr("INSERT INTO SDP_CONFIG (PROP_NAME, PROP_VALUE) VALUES ( ?, ? )");
        loader.setDriverClass("oracle.jdbc.driver.OracleDriver");
        return loader;
    }

    private static Map<String, String> table() throws Exception {
        Map<String, String> rows = new HashMap<String, String>();
        try (Connection conn = DriverManager.getConnection(URL, "sdp", "sdp")) {
            ResultSet rs = conn.createStatement().executeQuery("SELECT PROP_NAME, PROP_VALUE FROM SDP_CONFIG");
            while (rs.next()) {
                // put returning null for every row asserts that no PROP_NAME appears twice in the
                // table.
                assertEquals(null, rows.put(rs.getString(1), rs.getString(2)));
            }
        }
        return rows;
    }

    private static File write(String name, String text) throws Exception {
        File file = new File("target/" + name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    @Test
    public void executeReplacesTheTableWithTheFilesPropertiesOrAddsThemWithoutClearing() throws Exception {
        File file = write("load-properties-test.properties", "a.name=first\nb.name=second value\n");
        // Loading the same file twice with clearTable true must still leave one row per property.
        loader(file.getPath()).execute();
        loader(file.getPath()).execute();

        Map<String, String> expected = new HashMap<String, String>();
        expected.put("a.name", "first");
        expected.put("b.name", "second value");
        assertEquals(expected, table());

        LoadProperties keep = loader(write("load-properties-more.properties", "c.name=third\n").getPath());
        // With clearTable false the earlier rows stay and the new property is added beside them.
        keep.setClearTable("false");
        keep.execute();
        expected.put("c.name", "third");
        assertEquals(expected, table());
    }

    @Test
    public void missingFileOrSettingFailsWithItsMessage() throws Exception {
        // A file that cannot be read fails with a message naming the file.
        assertFails(loader("target/no-such.properties"), "Error reading file filename=[target/no-such.properties]");

        LoadProperties noUser = loader("sdp-config/sdp-config.properties");
        // A null username makes execute fail with an invalid configuration message.
        noUser.setUsername(null);
        assertFails(noUser, "Invalid Configuration! ");
    }

    private static void assertFails(LoadProperties loader, String messageStart) {
        try {
            loader.execute();
            fail("execute passed");
        } catch (Exception e) {
            // Only the start of the message is checked, since the text after it is not fixed here.
            assertTrue(e.getMessage(), e.getMessage().startsWith(messageStart));
        }
    }
}
