package com.accenture.common.logging.objects;

/**
 * Represents a performance log message.
 */
public class PerformanceLogMessage extends LogMessage {

    /**
     * Fixed version for serialized instances; it must change when the serialized fields change
     * incompatibly.
     */
    static final long serialVersionUID = 1L;
    
	private String mActivityId;
	private String mType;
	private String mApplication;
	private String mProcess;
	private String mActivity;
	
	
	/**
	 * Creates a default instance, setting all String values
	 * to null and using the default time.
	 */
	public PerformanceLogMessage() {
	}
	
	
	/**
	 * Initialises the instance with value and gets the time from the system.
     * This constructor leaves the 'type' attribute null.
	 * @param pActivityId
	 * @param pApplication
	 * @param pProcess
	 * @param pActivity
	 */
	public PerformanceLogMessage(String pActivityId, String pApplication, 
								String pProcess, String pActivity) {
		// This implicitly runs the no-argument LogMessage constructor, so server name and time
		// come from the weblogic.Name property and the current clock.
		mActivityId = pActivityId;
		mApplication = pApplication;
		mProcess = pProcess;
		mActivity = pActivity;
	}
	
	
	/**
	 * Initialises the instance with the values provided.
	 * @param pActivityId
	 * @param pType
	 * @param pTimeInMillis
	 * @param pApplication
	 * @param pProcess
	 * @param pActivity
	 * @param pServerName
	 */
	public PerformanceLogMessage(String pActivityId, String pType, 
								long pTimeInMillis, String pApplication, String pProcess, 
								String pActivity, String pServerName) {
	    
	    // The message carries the supplied server name and time, not the current server or clock.
	    // pServerName may be null.
	    super(pServerName, pTimeInMillis);
	    
		mActivityId = pActivityId;
		mType = pType;
		mApplication = pApplication;
		mProcess = pProcess;
		mActivity = pActivity;
	}
	
	public String getActivityId() {
		return mActivityId;
	}
	
	public void setActivityId(String pActivityId) {
		mActivityId = pActivityId;
	}
	
	public String getType() {
		return mType;
	}
	
	public void setType(String pType) {
		mType = pType;
	}
	
	public String getApplication() {
		return mApplication;
	}
	
	public void setApplication(String pApplication) {
		mApplication = pApplication;
	}
	
	public String getProcess() {
		return mProcess;
	}
	
	public void setProcess(String pProcess) {
		mProcess = pProcess;
	}
	
	public String getActivity() {
		return mActivity;
	}
	
	public void setActivity(String pActivity) {
		mActivity = pActivity;
	}
}
