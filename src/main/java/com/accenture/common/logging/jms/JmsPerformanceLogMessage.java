package com.accenture.common.logging.jms;

import java.io.Serializable;

/**
 * Records one timing event with a transaction id, sequence, type, timestamp, URI, custom value and
 * an optional instance id. PerformanceLogger builds it with the six-argument constructor and type
 * "BEGIN" or "END".
 */
public class JmsPerformanceLogMessage implements Serializable{
	static final long serialVersionUID = 1L;
	
    public String mTransactionID;
    public int mSequence;
    public long mTime;
    public String mType;
    public String mURI;
    public String mCustomValue;
    /**
     * Private, unlike the other fields, and filled only by the seven-argument constructor or
     * setInstanceId; otherwise it stays null.
     */
    private String mInstanceId;
    
	/**
	 * The argument order is type before time, while the fields are assigned URI and custom value
	 * before time; the result is the same since each field gets exactly one argument.
	 */
	public JmsPerformanceLogMessage(String pTxId, int pSequence,
			String pType, long pTime, String pURI, String pCustomValue) {
		super();
		mTransactionID = pTxId;
		mSequence = pSequence;
		mType = pType;
		mURI = pURI;
		mCustomValue = pCustomValue;
		mTime = pTime;
	}
	
	/**
	 * Same as the six-argument form, plus the instance id, so events can be told apart within a
	 * transaction and URI.
	 */
	public JmsPerformanceLogMessage(String pTxId, int pSequence,
			String pType, long pTime, String pURI, String pInstanceId, String pCustomValue) {
		super();
		mTransactionID = pTxId;
		mSequence = pSequence;
		mType = pType;
		mURI = pURI;
		mCustomValue = pCustomValue;
		mTime = pTime;
		mInstanceId = pInstanceId;
	}
	
	public String getTransactionID() {
		return mTransactionID;
	}
	public void setTransactionID(String pTxId) {
		mTransactionID = pTxId;
	}
	public int getSequence() {
		return mSequence;
	}
	public void setSequence(int pSequence) {
		mSequence = pSequence;
	}
	public long getTime() {
		return mTime;
	}
	public void setTime(long pTime) {
		mTime = pTime;
	}
	public String getType() {
		return mType;
	}
	public void setType(String pType) {
		mType = pType;
	}
	public String getURI() {
		return mURI;
	}
	public void setURI(String pURI) {
		mURI = pURI;
	}
	public String getCustomValue() {
		return mCustomValue;
	}
	public void setCustomValue(String pCustomValue) {
		mCustomValue = pCustomValue;
	}

	public String getInstanceId() {
		return mInstanceId;
	}

	public void setInstanceId(String pInstanceId) {
		mInstanceId = pInstanceId;
	}
}
