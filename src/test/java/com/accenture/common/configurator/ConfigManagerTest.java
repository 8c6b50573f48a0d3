/*
 * Tests ConfigManager against the instance file in the working directory and against values
 * written straight into its Properties, along with RuntimeEnvironment's mode flags and log level
 * labels. Values set in one test stay for the rest of the run in this JVM, so the false checks in
 * devModeBypassWriteAndLogLevelLabels hold only while no earlier test has set those keys.
 */
package com.accenture.common.configurator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.accenture.common.ex.ApplicationException;
import com.accenture.common.weblogic.environment.RuntimeEnvironment;

import java.io.File;

import org.junit.Test;

public class ConfigManagerTest {

    /**
     * The set value is visible to every later ConfigManager read, as the tests below show.
     */
    private static void set(String name, String value) {
        ConfigManager.getProperties().setProperty(name, value);
    }

    @Test
    public void valuesComeFromTheInstanceFile() {
        assertEquals("sdp.util.jdbc.DS", ConfigManager.getProperty("sdp.jndi.jdbc.datasource.logging"));
        // The default is not used when the key exists, and the instance file sets log.type to
        // FILE.
        assertEquals("FILE", ConfigManager.getProperty("log.type", "JMS"));
        assertEquals("fallback", ConfigManager.getProperty("no.such.property", "fallback"));
    }

    @Test
    public void anUnreadableInstanceFileFailsTheStart() throws Exception {
        // a directory where the instance file should be
        File dir = new File("target/unreadable-instance");
        // mkdirs turns the instance file path into a directory, so reading it must fail.
        new File(dir, ConfigManager.INSTANCE_CONFIG_FILE_NAME).mkdirs();
        // Runs ConfigManager's main in a new JVM started in that directory, with error output
        // merged into standard output.
        Process run = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", new File("target/classes").getAbsolutePath(), ConfigManager.class.getName())
            .directory(dir).redirectErrorStream(true).start();
        String printed = new String(run.getInputStream().readAllBytes(), "UTF-8");
        // Exit code 1 with ExceptionInInitializerError shows that the failed read is thrown out of
        // the class's static initialization and ends the JVM.
        assertEquals(printed, 1, run.waitFor());
        assertTrue(printed, printed.contains("java.lang.ExceptionInInitializerError"));
    }

    @Test
    public void propertyArrayReadsIndexesZeroToCountAndSkipsGaps() {
        set("hosts.count", "3");
        set("hosts.0", "h0");
        set("hosts.2", "h2");
        set("hosts.3", "h3");
        set("hosts.4", "h4");
        // With count 3, indexes 0 to 3 are read: hosts.1 is absent and skipped and hosts.4 lies
        // past the count, leaving three values.
        assertArrayEquals(new String[] {"h0", "h2", "h3"}, ConfigManager.getPropertyArray("hosts"));
        // A prefix without a count key gives an empty array, not null.
        assertEquals(0, ConfigManager.getPropertyArray("none").length);

        set("bad.count", "three");
        try {
            ConfigManager.getPropertyArray("bad");
            fail();
        } catch (IllegalArgumentException e) {
            // A count that does not parse as a number fails with a message naming the key and its
            // value.
            assertTrue(e.getMessage().contains("bad.count is three"));
        }
    }

    @Test
    public void endpointNeedsProtocolHostPortAndPath() throws Exception {
        set("endpoint.crm.protocol", "https");
        set("endpoint.crm.host", "crm.example");
        set("endpoint.crm.port", "8443");
        set("endpoint.crm.path", "/api");
        assertEquals("https://crm.example:8443/api", ConfigManager.getEndpoint("crm").toString());

        // Each part is removed in turn, the failure checked and the value put back, so each of the
        // four parts is shown to be required on its own.
        for (String part : new String[] {"protocol", "host", "port", "path"}) {
            String value = ConfigManager.getProperties().getProperty("endpoint.crm." + part);
            ConfigManager.getProperties().remove("endpoint.crm." + part);
            assertEndpointFails("crm", "Unable to read endpointID=[crm] properties: ");
            set("endpoint.crm." + part, value);
        }

        set("endpoint.crm.port", "https");
        // A port that does not parse as a number fails with its own message.
        assertEndpointFails("crm", "Unable to parse port string [https] for endpointID=[crm]");
    }

    private static void assertEndpointFails(String id, String messageStart) {
        try {
            ConfigManager.getEndpoint(id);
            fail();
        } catch (ApplicationException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(messageStart));
        }
    }

    @Test
    public void flagsIntsAndBooleans() {
        // Case does not matter, and both the letter and the word forms are accepted for true and
        // for false.
        for (String word : new String[] {"Y", "yes", "T", "True"}) {
            set("flag", word);
            assertTrue(word, ConfigManager.getPropertyAsFlag("flag"));
        }
        for (String word : new String[] {"n", "NO", "f", "false"}) {
            set("flag", word);
            assertFalse(word, ConfigManager.getPropertyAsFlag("flag", true));
        }
        assertTrue(ConfigManager.getPropertyAsFlag("no.flag", true));
        set("flag", "maybe");
        try {
            ConfigManager.getPropertyAsFlag("flag");
            fail();
        } catch (IllegalArgumentException e) {
            // The message shows the value upper-cased, MAYBE for maybe.
            assertEquals("Property [flag] value=[MAYBE] is not a recognized boolean string", e.getMessage());
        }

        set("size", "12");
        assertEquals(12, ConfigManager.getPropertyAsInt("size", 0));
        assertEquals(7, ConfigManager.getPropertyAsInt("no.size", 7));
        set("size", "twelve");
        try {
            ConfigManager.getPropertyAsInt("size", 0);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Property [size] value=[twelve] is not a parsable integer", e.getMessage());
        }

        set("bool", "TRUE");
        // Unlike the flag reader, getPropertyAsBoolean gives false for yes instead of failing, and
        // an empty value falls back to the default.
        assertTrue(ConfigManager.getPropertyAsBoolean("bool", false));
        set("bool", "yes");
        assertFalse(ConfigManager.getPropertyAsBoolean("bool", true));
        set("bool", "");
        assertTrue(ConfigManager.getPropertyAsBoolean("bool", true));
    }

    @Test
    public void devModeBypassWriteAndLogLevelLabels() {
        assertFalse(ConfigManager.isDevMode());
        assertFalse(RuntimeEnvironment.isDevMode());
        assertFalse(RuntimeEnvironment.isBypassWrite());
        set("WebLogicServer.Environment.mode", "dev");
        set("runtime.environment.devMode", "true");
        set("runtime.environment.bypasswrite", "true");
        assertTrue(ConfigManager.isDevMode());
        assertTrue(RuntimeEnvironment.isDevMode());
        assertTrue(RuntimeEnvironment.isBypassWrite());

        // Levels 0 to 5 have labels from DEBUG to FATAL; values outside that range on either side
        // get **UNKNOWN**.
        assertEquals("DEBUG", RuntimeEnvironment.getLogLevelString(0));
        assertEquals("FATAL", RuntimeEnvironment.getLogLevelString(5));
        assertEquals("**UNKNOWN**", RuntimeEnvironment.getLogLevelString(6));
        assertEquals("**UNKNOWN**", RuntimeEnvironment.getLogLevelString(-1));
    }
}
