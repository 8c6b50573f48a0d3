package com.accenture.common.logging;

public class PerformanceLogger {
	private static final String PERFORMANCE_LOGGER = "PerformanceLog";
	/**
	 * Created once when the class loads, so log.type is read only at that point.
	 */
	private static final LogWrapper logWrapper = LogWrapper.create(PERFORMANCE_LOGGER);
	
	public static void begin(String pURI, String pCustomValue){
	}
	
	public static void end(String pURI, String pCustomValue){
	}
}
