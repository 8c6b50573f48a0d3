/*
 * Records BEGIN/END timing events as JmsPerformanceLogMessage objects through one shared
 * LogWrapper. The wrapper is chosen when the class first loads.
 */
package com.accenture.common.logging;

import com.accenture.common.context.IntegrationContext;
import com.accenture.common.logging.jms.JmsPerformanceLogMessage;

public class PerformanceLogger {
	private static final String PERFORMANCE_LOGGER = "PerformanceLog";
	/**
	 * Created once at class initialisation, so a later change to "log.type" does not switch the
	 * wrapper.
	 */
	private static final LogWrapper logWrapper = LogWrapper.create(PERFORMANCE_LOGGER);
	
	public static void begin(String pURI, String pCustomValue){
		// Each call takes a fresh sequence number, so a begin/end pair gets two different values
		// within one transaction.
		logWrapper.logMessage(new JmsPerformanceLogMessage(IntegrationContext.getTransactionId(),
				IntegrationContext.getNextSequence(), "BEGIN", System.currentTimeMillis(), pURI, pCustomValue));
	}
	
	public static void end(String pURI, String pCustomValue){
		logWrapper.logMessage(new JmsPerformanceLogMessage(IntegrationContext.getTransactionId(),
				IntegrationContext.getNextSequence(), "END", System.currentTimeMillis(), pURI, pCustomValue));
	}
}
