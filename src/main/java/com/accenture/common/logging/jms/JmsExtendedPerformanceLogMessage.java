package com.accenture.common.logging.jms;

import java.io.Serializable;

/**
 * Records one extended timing event with a transaction id, sequence, timestamp, type, URI and
 * service details. The constructor fills every field. The fields are also public, so code can read
 * or write them directly as well as through the accessors.
 */
public class JmsExtendedPerformanceLogMessage implements Serializable{
	/**
	 * Package-private rather than private; Java serialization still uses it because it is static,
	 * final and long.
	 */
	static final long serialVersionUID = 1L;
	
    public String mTransactionID;
    public int mSequence;
    /**
     * A long so that millisecond timestamps such as System.currentTimeMillis() fit without
     * truncation.
     */
    public long mTime;
    /**
     * Set only by the constructor or by direct field access, since this class offers a getter but
     * no setter.
     */
    public String mType;
    public String mURI;
    public String mServerID;
    public String mService;
    public String mMethod;
    public String mComponent;
    public String mXml;
    public String mCustomValue;
    
	public JmsExtendedPerformanceLogMessage(String pTransactionID,
			int pSequence, String pType, long pTime, String pURI,
			String pServerID, String pService, String pMethod,
			String pComponent, String pXml, String pCustomValue) {
		// The explicit super() call only runs Object's constructor and changes nothing.
		super();
		mTransactionID = pTransactionID;
		mSequence = pSequence;
		mType = pType;
		mTime = pTime;
		mURI = pURI;
		mServerID = pServerID;
		mService = pService;
		mMethod = pMethod;
		mComponent = pComponent;
		mXml = pXml;
		mCustomValue = pCustomValue;
	}
	
	/**
	 * Because the fields are public, values read here may have been changed directly, bypassing
	 * the setters.
	 */
	public String getType() {
		return mType;
	}

	public String getTransactionID() {
		return mTransactionID;
	}
	public void setTransactionID(String pTransactionID) {
		mTransactionID = pTransactionID;
	}
	public String getURI() {
		return mURI;
	}
	public void setURI(String pURI) {
		mURI = pURI;
	}
	public String getServerID() {
		return mServerID;
	}
	public void setServerID(String pServerID) {
		mServerID = pServerID;
	}
	public String getService() {
		return mService;
	}
	public void setService(String pService) {
		mService = pService;
	}
	public String getMethod() {
		return mMethod;
	}
	public void setMethod(String pMethod) {
		mMethod = pMethod;
	}
	public String getComponent() {
		return mComponent;
	}
	public void setComponent(String pComponent) {
		mComponent = pComponent;
	}
	public String getXml() {
		return mXml;
	}
	public void setXml(String pXml) {
		mXml = pXml;
	}
	public String getCustomValue() {
		return mCustomValue;
	}
	public void setCustomValue(String pCustomValue) {
		mCustomValue = pCustomValue;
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
}
