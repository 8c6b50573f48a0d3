package com.accenture.common.logging.objects;

import java.io.Serializable;
import java.util.Date;

/**
 * Provides common functionality to log messages.
 * The server name is taken from the WebLogic system property.
 */
public abstract class LogMessage implements Serializable {

    /**
     * System property read for the server name. When it is unset, the server name is null.
     */
    private static final String STR_WEBLOGIC_NAME = "weblogic.Name";    
    
    /** Time as Java millis since 1970 */
    protected long mTimeInMillis;
    private Date mTimeAsDate;
    
    /** Server name; available when running in a managed server */
    protected String mServerName;

    protected LogMessage(String pServerName, 
                        long pTimeInMillis) {
        mServerName = pServerName;
        mTimeInMillis = pTimeInMillis;
    }
    
    /** Gets server name from running application, and time from the system clock */
    public LogMessage() 
    {
        this(System.getProperty(STR_WEBLOGIC_NAME), System.currentTimeMillis());
    }
    
    public String getServerName() {
        return mServerName;
    }

    public void setServerName(String pServerName) {
        mServerName = pServerName;
    }

    public long getTimeInMillis() {
        return mTimeInMillis;
    }

    public void setTimeInMillis(long pTimeInMillis) {
        mTimeInMillis = pTimeInMillis;
        // The Date is built again from the new time on the next getTimeAsDate.
        mTimeAsDate = null;
    }

    public Date getTimeAsDate() {
        // The Date is built from mTimeInMillis on the first call after construction or
        // setTimeInMillis, and later calls return the same Date.
        if (mTimeAsDate == null) {
            mTimeAsDate = new Date(mTimeInMillis);
        }
        
        return mTimeAsDate;
    }

    private void setTimeAsDate(Date pTimeAsDate) {
        mTimeAsDate = pTimeAsDate;
    }
    
}
