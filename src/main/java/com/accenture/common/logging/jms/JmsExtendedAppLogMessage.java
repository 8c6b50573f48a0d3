package com.accenture.common.logging.jms;

import java.io.Serializable;
import java.util.Date;

/**
 * Carries a wider application log entry as a serializable object. The two constructors fill
 * different subsets of fields, and fields a constructor does not touch stay null, or 0 for the
 * severity. The error code, message, type, stack and severity have no accessors here, so they are
 * carried only in the serialized form.
 */
public class JmsExtendedAppLogMessage implements Serializable{
	private static final long serialVersionUID = 1L;

	private String mTransaction;
	private String mId;
	private Date mDate;
	private String mMessage;
	private String mLogLevel;
	private String mLogDescriptor;
	private Throwable mException;
	private String mBEID;
	private String mSystem;
	private String mBusinessEvent;
	private String mProcessName;
	private String mCustomerCode;
	private String mGroupId;
	private String mProcessURI;
	private String mOrderId;
	private String mErrCode;
	private String mErrMsg;
	private String mErrType;
	private String mStack;
	/**
	 * Primitive, so entries built by the second constructor serialize with severity 0 rather than
	 * with an absent value.
	 */
	private int mErrSeverity;
	
	/**
	 * pFormatFlag and pTaskName are accepted but not stored.
	 */
	public JmsExtendedAppLogMessage(String pTxId, String pBusinessEvent,String pCustomerCode,
			String pFormatFlag,String pID,String pMessage,String pProcessName,String pSystem,
			String pTaskName,Date pDate,String pErrCode,String pErrMsg,String pErrType,String pStack,int pErrSeverity)
	{
		// In this constructor, pID lands in mBEID rather than mId. mId, the level, descriptor,
		// exception, group id, process URI and order id stay null.
		mTransaction = pTxId;
		mBusinessEvent = pBusinessEvent;
		mCustomerCode = pCustomerCode;
		mBEID = pID;
		mMessage = pMessage;
		mProcessName = pProcessName;
		mSystem = pSystem;
		mDate = pDate;
		mErrCode = pErrCode;
		mErrMsg = pErrMsg;
		mErrType = pErrType;
		mStack = pStack;
		mErrSeverity = pErrSeverity;
	}
	
	/**
	 * This form sets the identity and context fields. It leaves all error fields unset (null
	 * strings, severity 0), so readers must tolerate either shape.
	 */
	public JmsExtendedAppLogMessage(String pTransaction, String pId, Date pDate, String pMessage, String pLogLevel, String pLogDescriptor, Throwable pException, String pBEID, String pSystem, String pBusinessEvent,String pProcessName,String pCustomerCode,String pGroupId,String pProcessURI,String pOrderId)
	{
		mTransaction = pTransaction;
		mId = pId;
		mDate = pDate;
		mMessage = pMessage;
		mLogLevel = pLogLevel;
		mLogDescriptor = pLogDescriptor;
		mException = pException;
		mBEID = pBEID;
		mSystem = pSystem;
		mBusinessEvent  = pBusinessEvent;
		mProcessName = pProcessName;
		mCustomerCode = pCustomerCode;
		mGroupId = pGroupId;
		mProcessURI = pProcessURI;
		mOrderId=pOrderId;
	}
	

	/**
	 * Most accessors are final. Only getDate, getLogDescriptor and setLogDescriptor can be
	 * overridden by a subclass.
	 */
	public final String getId() {
		return mId;
	}

	public final void setId(String pId) {
		mId = pId;
	}
	
	public final Throwable getException() {
		return mException;
	}

	public final void setException(Throwable pException) {
		mException = pException;
	}

	public final String getTransaction() {
		return mTransaction;
	}
	public final void setTransaction(String pTransaction) {
		mTransaction = pTransaction;
	}
	/**
	 * Returns the stored Date itself, so a caller that mutates it changes this entry.
	 */
	public Date getDate() {
		return mDate;
	}
	public final void setDate(Date pDate) {
		mDate = pDate;
	}
	public final String getMessage() {
		return mMessage;
	}
	public final void setMessage(String pMessage) {
		mMessage = pMessage;
	}
	public final String getBEID() {
		return mBEID;
	}
	public final void setBEID(String pBEID) {
		mBEID = pBEID;
	}
	public final String getLogLevel() {
		return mLogLevel;
	}
	public final void setLogLevel(String pLogLevel) {
		mLogLevel = pLogLevel;
	} 
	
	public final String getSystem() {
		return mSystem;
	}
	public final void setSystem(String pSystem) {
		mSystem = pSystem;
	}

	public final String getBusinessEvent() {
		return mBusinessEvent;
	}
	public final void setBusinessEvent(String pBusinessEvent) {
		mBusinessEvent = pBusinessEvent;
	}
	public final String getProcessName() {
		return mProcessName;
	}
	public final void setProcessName(String pProcessName) {
		mProcessName = pProcessName;
	}
	
	public final String getCustomerCode() {
		return mCustomerCode;
	}

	public final void setCustomerCode(String pCustomerCode) {
		mCustomerCode = pCustomerCode;
	}

	public final String getGroupId() {
		return mGroupId;
	}

	public final void setGroupId(String pGroupId) {
		mGroupId = pGroupId;
	}

	public final String getProcessURI() {
		return mProcessURI;
	}

	public final void setProcessURI(String pProcessURI) {
		mProcessURI = pProcessURI;
	}	
	public final String getOrderId() {
		return mOrderId;
	}
	public final void setOrderId(String pOrderId) {
		mOrderId = pOrderId;
	}
	public String getLogDescriptor() {
		return mLogDescriptor;
	}
	public void setLogDescriptor(String pLogDescriptor) {
		mLogDescriptor = pLogDescriptor;
	}
	
}
