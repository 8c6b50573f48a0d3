/*
 * Holds one application log entry in a serializable form: transaction, time, optional exception,
 * text, level, descriptor, server and process URI. Every field is set by the constructor and can
 * be replaced through its setter.
 */
package com.accenture.common.logging.jms;

import java.io.Serializable;
import java.util.Date;

public class JmsAppLogMessage implements Serializable{
	/**
	 * A fixed value lets serialized entries be read back as long as the class still has compatible
	 * fields.
	 */
	private static final long serialVersionUID = 1L;

	private String mTransaction;
	private Date mDate;
	/**
	 * Serialized with the entry, so the throwable's cause chain and any custom fields it holds
	 * must also be serializable, or writing the object fails.
	 */
	private Throwable mException;
	private String mMessage;
	private String mLogLevel;
	private String mLogDescriptor;
	private String mServerID;
	private String mProcessURI;
	
	/**
	 * Stores each argument as given, with no null checks; the Date is kept by reference, so later
	 * changes to it by the caller show up here.
	 */
	public JmsAppLogMessage(String pTransaction, Date pDate, Throwable pException, String pMessage, String pLogLevel, String pLogDescriptor, String pServerID, String pProcessURI)
	{
		mTransaction = pTransaction;
		mDate = pDate;
		mException = pException;
		mMessage = pMessage;
		mLogLevel = pLogLevel;
		mLogDescriptor = pLogDescriptor;
		mServerID = pServerID;
		mProcessURI = pProcessURI;
	}
	
	public String getTransaction() {
		return mTransaction;
	}
	public void setTransaction(String pTransaction) {
		mTransaction = pTransaction;
	}
	public Date getDate() {
		return mDate;
	}
	public void setDate(Date pDate) {
		mDate = pDate;
	}
	public Throwable getException() {
		return mException;
	}
	public void setException(Throwable pException) {
		mException = pException;
	}
	public String getMessage() {
		return mMessage;
	}
	public void setMessage(String pMessage) {
		mMessage = pMessage;
	}
	public String getLogLevel() {
		return mLogLevel;
	}
	public void setLogLevel(String pLogLevel) {
		mLogLevel = pLogLevel;
	}
	public String getLogDescriptor() {
		return mLogDescriptor;
	}
	public void setLogDescriptor(String pLogDescriptor) {
		mLogDescriptor = pLogDescriptor;
	}
	
	public String getServerID() {
		return mServerID;
	}

	public void setServerID(String pServerID) {
		mServerID = pServerID;
	}

	public String getProcessURI() {
		return mProcessURI;
	}

	public void setProcessURI(String pProcessURI) {
		mProcessURI = pProcessURI;
	}	
}
