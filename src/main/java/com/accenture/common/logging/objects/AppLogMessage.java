/*
 * Holds the fields of one application log entry: message text, level, request, code location,
 * classification, error code, channel, requestor and logger name, each with a getter and setter.
 * Server name and creation time come from LogMessage, whose no-argument constructor runs
 * implicitly in both constructors here. That reads the weblogic.Name system property and the
 * system clock. Fields may be set through the full constructor, the setters, or both, in any
 * order.
 */
package com.accenture.common.logging.objects;

import java.util.Date;

/**
 * Represents a log message from an application.
 *
 */
public class AppLogMessage extends LogMessage {

	protected String mMessage;
	protected String mLevel;
	protected String mRequestId;
	protected String mClassName;
	protected String mMethod;
	protected String mCategory;
	protected String mComponent;
	protected String mTypology;
	protected String mErrorCode;
	protected String mChannel;
	/**
	 * Primitive int, so the no-argument constructor leaves it 0 rather than null.
	 */
	protected int mRequestor;
	
	protected String mLogger;
	/**
	 * Neither constructor sets this, so it stays null until setDateTime is called. It is separate
	 * from the inherited mTimeInMillis that LogMessage records at construction and getTimeAsDate
	 * returns.
	 */
	protected Date mDateTime;
	
	
	
	/**
	 * Creates a default instance, setting all String values
	 * to null and setting the time to the current time.
	 */
	public AppLogMessage() {
	}
	
	
	/**
	 * Initializes the instance to the new values provided.
	 * @param pMessage
	 * @param pLevel
	 * @param pRequestId
	 * @param pClassName
	 * @param pMethod
	 * @param pCategory
	 * @param pComponent
	 * @param pTypology
	 * @param pErrorCode
	 * @param pChannel
	 * @param pRequestor
	 * @param pLogger
	 */
	public AppLogMessage(String pMessage, String pLevel, String pRequestId, 
						String pClassName, String pMethod, String pCategory, 
						String pComponent, String pTypology, String pErrorCode, 
						String pChannel, int pRequestor, String pLogger) {
		// Arguments are stored as given, with no null checks or copying; the inherited server name
		// and time were already filled in by the implicit super() call before these assignments.
		mMessage = pMessage;
		mLevel = pLevel;
		mRequestId = pRequestId;
		mClassName = pClassName;
		mMethod = pMethod;
		mCategory = pCategory;
		mComponent = pComponent;
		mTypology = pTypology;
		mErrorCode = pErrorCode;
		mChannel = pChannel;
		mRequestor = pRequestor;
		mLogger = pLogger;
	}
	
	
	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String pMessage) {
		mMessage = pMessage;
	}

	public String getLevel() {
		return mLevel;
	}

	public void setLevel(String pLevel) {
		mLevel = pLevel;
	}

	public String getRequestId() {
		return mRequestId;
	}

	public void setRequestId(String pRequestId) {
		mRequestId = pRequestId;
	}

	public String getClassName() {
		return mClassName;
	}

	public void setClassName(String pClassName) {
		mClassName = pClassName;
	}

	public String getMethod() {
		return mMethod;
	}

	public void setMethod(String pMethod) {
		mMethod = pMethod;
	}

	public String getCategory() {
		return mCategory;
	}

	public void setCategory(String pCategory) {
		mCategory = pCategory;
	}

	public String getComponent() {
		return mComponent;
	}

	public void setComponent(String pComponent) {
		mComponent = pComponent;
	}

	public String getTypology() {
		return mTypology;
	}

	public void setTypology(String pTypology) {
		mTypology = pTypology;
	}

	public String getErrorCode() {
		return mErrorCode;
	}

	public void setErrorCode(String pErrorCode) {
		mErrorCode = pErrorCode;
	}

	public String getChannel() {
		return mChannel;
	}

	public void setChannel(String pChannel) {
		mChannel = pChannel;
	}

	public int getRequestor() {
		return mRequestor;
	}

	public void setRequestor(int pRequestor) {
		mRequestor = pRequestor;
	}

	public String getLogger() {
		return mLogger;
	}

	public void setLogger(String pLogger) {
		mLogger = pLogger;
	}

	/**
	 * Returns the stored Date object itself, so a caller that changes it changes this message's
	 * value.
	 */
	public Date getDateTime() {
		return mDateTime;
	}

	public void setDateTime(Date pDateTime) {
		mDateTime = pDateTime;
	}	
		
}
