/*
 * Writes log lines through a named log4j Logger, putting the " ~ " delimiter in front of each
 * message. The constructor looks up the logger and then loads log4j settings from ConfigManager
 * properties. The level methods (debug through fatal) pass text straight to log4j. The
 * two-argument performance-block methods write debug lines tagged with the current
 * IntegrationContext transaction id. The other LogWrapper-style calls are accepted but discarded.
 */
package com.accenture.common.logging;

import com.accenture.common.configurator.ConfigManager;
import com.accenture.common.context.IntegrationContext;

import java.io.Serializable;
import java.util.Date;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class Log4jLogWrapper extends LogWrapper {
	/**
	 * Set once in the constructor and used by every logging call. log4j returns the same Logger
	 * instance for the same name, so wrappers built with one identifier share a logger.
	 */
	private Logger log4j_Logger;
	/**
	 * Put in front of every level message and between the fields of performance lines, so " ~ "
	 * works as a field separator in the output.
	 */
	private static final String delimiter = " ~ ";
	
	public Log4jLogWrapper(String logIdentifier) {
		log4j_Logger =  Logger.getLogger(logIdentifier);
		
		// PropertyConfigurator is re-run on every construction, so creating more wrappers reloads
		// the log4j configuration each time.
		try
		{
			PropertyConfigurator.configure(ConfigManager.getProperties());
		}
        catch(Exception e )
		{
			// A configuration failure is printed and swallowed, and the wrapper is still built;
			// log4j then keeps whatever configuration it already had.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Static so callers can get the id without a wrapper instance; the value comes from
	 * IntegrationContext and may differ per calling context.
	 */
	public static String getTransactionId(){
		
		return IntegrationContext.getTransactionId();
	}
	public void beginPerformanceBlock(String pURI, String pCustomValue)
	{
		String tranxId=getTransactionId();
		// The id and "begin" are joined directly: id "T1", URI "/a" and custom "x" give "T1begin ~
		// /a ~ x".
		log4j_Logger.debug(tranxId+"begin"+delimiter+pURI + delimiter + pCustomValue);
	}
	public void endPerformanceBlock(String pURI, String pCustomValue)
	{
		String tranxId=getTransactionId();
		log4j_Logger.debug(tranxId+"end"+delimiter+pURI+ delimiter + pCustomValue);
	}
	/**
	 * The instance-id variants and logMessage below write nothing; callers get no output and no
	 * error.
	 */
	public void beginPerformanceBlock(String pURI, String pInstanceId, String pCustomValue)
	{
		//do nothing
	}
	public void endPerformanceBlock(String pURI, String pInstanceId, String pCustomValue)
	{
		//do nothing
	}
	public void logMessage(Serializable pLoggingMessage)
	{
		//do nothing
	}
	 public void debug(String message) {
		 // Message "x" is logged as " ~ x"; the Throwable overloads also hand the exception to
		 // log4j for its stack trace.
		 log4j_Logger.debug(delimiter + message);
	 }
	 public void debug(String message, Throwable t) {
		 log4j_Logger.debug(delimiter + message, t);
	 }
	 public void info(String message) {
		 log4j_Logger.info(delimiter + message);
	} 
	 public void info(String message, Throwable t) {
		log4j_Logger.info(delimiter + message, t);
	 }
	 public void warn(String message) {
		 log4j_Logger.warn(delimiter + message);
	 }
	 public void warn(String message, Throwable t) {
		 log4j_Logger.warn(delimiter + message,t);
	 }
	 public void error(String message) {
		 log4j_Logger.error(delimiter + message);
	 }
	 public void error(String message, Throwable t) {
		 log4j_Logger.error(delimiter + message, t);
	 }
	 public void fatal(String message) {
		 log4j_Logger.fatal(delimiter + message);
	 }
	 public void fatal(String message, Throwable t) {
		 log4j_Logger.fatal(delimiter + message, t);
	 }
	 
	 /**
	  * Reflects the log4j level for this logger, so callers can skip building expensive debug text
	  * when it would be dropped.
	  */
	 public boolean isDebugEnabled() {
		 return log4j_Logger.isDebugEnabled();
	 }
	/**
	 * Both extended-message overloads ignore every argument, whether the time comes as a String or
	 * a Date.
	 */
	public void logExtendedMessage(String pBusinessEvent, String pCustomerCode,
			String pFormatFlag, String pID, String pMessage,
			String pProcessName, String pSystem, String pTaskName,
			String pTime, String pErrCode, String pErrMsg, String pErrType,
			String pStack, int pErrSeverity) {
		//do nothing
	}
	public void logExtendedMessage(String pBusinessEvent, String pCustomerCode,
			String pFormatFlag, String pID, String pMessage,
			String pProcessName, String pSystem, String pTaskName, Date pDate,
			String pErrCode, String pErrMsg, String pErrType, String pStack,
			int pErrSeverity) {
		//do nothing
	}
}
