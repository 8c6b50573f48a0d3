/*
 * Checks that ConfigManager still starts without an instance file in the working directory and
 * that each getter then answers with its default, or null when none is given.
 */
package com.accenture.common.configurator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * Runs in a working directory without sdp-config/ (the pom's no-instance-file execution).
 */
public class ConfigManagerNoInstanceFileTest {

    @Test
    public void withoutAnInstanceFileTheDefaultsComeBack() {
        // Guards the premise: if the file existed, the default answers below would prove nothing.
        assertFalse(new File(ConfigManager.INSTANCE_CONFIG_FILE_NAME).exists());
        assertEquals("fallback", ConfigManager.getProperty("sdp.jndi.jdbc.datasource.logging", "fallback"));
        assertNull(ConfigManager.getProperty("sdp.jndi.jdbc.datasource.logging"));
        assertTrue(ConfigManager.getPropertyAsBoolean("runtime.environment.devMode", true));
        assertEquals(5, ConfigManager.getPropertyAsInt("some.size", 5));
    }
}
