/*
 * Defines the logging operations that concrete wrappers implement, plus a factory that picks the
 * implementation from configuration. create() reads the "log.type" property. It hands back either
 * a JMS-backed logger or a logger that discards output.
 */
package com.accenture.common.logging;

import com.accenture.common.configurator.ConfigManager;

import java.io.Serializable;

public abstract class LogWrapper
{
	private static final String LOG_TYPE = "log.type";

	public static LogWrapper create(String pLogName)
	{
		// The property defaults to "FILE", and only the exact, case-sensitive value "JMS" selects
		// the JMS wrapper. "FILE", "jms" or any other value returns a NullLogWrapper.
		if (ConfigManager.getProperty(LOG_TYPE, "FILE").equals("JMS") )
		{
			return JmsLogWrapper.getLogger(pLogName);
		}
		else
		{
			return new NullLogWrapper();
		}
	}
	
	public abstract void debug(String message);
	
	public abstract void debug(String message, Throwable t);
	
	public abstract void info(String message);
	
	public abstract void info(String message, Throwable t);
	
	public abstract void warn(String message);
	
	public abstract void warn(String message, Throwable t);
	
	public abstract void error(String message);
	
	public abstract void error(String message, Throwable t);
	
	public abstract void fatal(String message);
	
	public abstract void fatal(String message, Throwable t);
	
	public abstract boolean isDebugEnabled();
	
	/**
	 * Takes a prebuilt Serializable message object rather than text; PerformanceLogger sends
	 * performance messages through this method.
	 */
	public abstract void logMessage(Serializable pLoggingMessage);

}
