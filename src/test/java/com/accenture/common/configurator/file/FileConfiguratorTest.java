/*
 * Tests for the file-backed configurators. The static configurator should lay an extra properties
 * file over the instance map only when it is enabled. The dynamic configurator should read its
 * file again only when the file's modification time changes.
 */
package com.accenture.common.configurator.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.accenture.common.configurator.Configurator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class FileConfiguratorTest {

    /**
     * Overwrites the file with the given text. try-with-resources closes the writer, so the text
     * is on disk before any configurator reads it.
     */
    private static void write(File file, String text) throws IOException {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    @Test
    public void staticConfiguratorLaysAnEnabledExtraFileOverTheInstanceProperties() throws Exception {
        File extra = new File("target/extra-config.properties");
        write(extra, "shared=extra\nextra.only=extra\n");
        Map<String, String> instance = new HashMap<String, String>();
        instance.put("shared", "instance");
        instance.put("instance.only", "instance");
        instance.put("configmanager.file.name", extra.getPath());
        // The same map is registered as the shared instance properties and is also passed to each
        // constructor below.
        Configurator.setInstanceProperties(instance);

        // configmanager.file.enabled is not set yet, so the file named by configmanager.file.name
        // is expected to be ignored.
        StaticFileConfigurator disabled = new StaticFileConfigurator(instance);
        assertEquals("instance", disabled.getProperty("shared"));
        assertNull(disabled.getProperty("extra.only"));

        // The same map is changed after the first configurator exists, and only the configurator
        // built after the change is checked for the file's values.
        instance.put("configmanager.file.enabled", "TRUE");
        StaticFileConfigurator enabled = new StaticFileConfigurator(instance);
        // When a key is in both places the file value wins, while keys found only in the instance
        // map still come through.
        assertEquals("extra", enabled.getProperty("shared"));
        assertEquals("extra", enabled.getProperty("extra.only"));
        assertEquals("instance", enabled.getProperty("instance.only"));
    }

    @Test
    public void dynamicConfiguratorReadsItsFileAgainOnlyAfterItChanges() throws Exception {
        File file = new File("target/dynamic-config.properties");
        write(file, "value=1\n");
        // The first timestamp is kept so it can be put back after the content is rewritten.
        long firstWrite = file.lastModified();
        DynamicFileConfigurator configurator = new DynamicFileConfigurator(file.getPath());
        assertEquals("1", configurator.getProperty("value"));

        write(file, "value=2\n");
        // The content is now value=2, but the modification time is unchanged, so the cached 1 is
        // still expected. The change check therefore rests on the timestamp, not on the content.
        file.setLastModified(firstWrite);
        assertEquals("1", configurator.getProperty("value"));

        // The timestamp is moved forward by two seconds so that file systems that record times in
        // whole seconds also see a newer time.
        file.setLastModified(firstWrite + 2000);
        assertEquals("2", configurator.getProperty("value"));
    }
}
