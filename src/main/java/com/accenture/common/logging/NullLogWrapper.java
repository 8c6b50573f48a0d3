/*
 * Gives LogWrapper a do-nothing form: each level method and logMessage has an empty body, so code
 * that logs through the result of LogWrapper.create needs no check of the configured log type.
 */
package com.accenture.common.logging;

import java.io.Serializable;

/**
 * The LogWrapper that LogWrapper.create returns for any log.type but JMS: every call is dropped.
 */
public class NullLogWrapper extends LogWrapper
{
	public void debug(String message) {
	}

	public void debug(String message, Throwable t) {
	}

	public void info(String message) {
	}

	public void info(String message, Throwable t) {
	}

	public void warn(String message) {
	}

	public void warn(String message, Throwable t) {
	}

	public void error(String message) {
	}

	public void error(String message, Throwable t) {
	}

	public void fatal(String message) {
	}

	public void fatal(String message, Throwable t) {
	}

	/**
	 * Answering false lets a caller that checks this first skip building debug text that would be
	 * dropped anyway.
	 */
	public boolean isDebugEnabled() {
		return false;
	}

	public void logMessage(Serializable pLoggingMessage) {
	}
}
