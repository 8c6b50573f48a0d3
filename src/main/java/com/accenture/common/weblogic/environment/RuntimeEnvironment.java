package com.accenture.common.weblogic.environment;

import com.accenture.common.configurator.ConfigManager;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Provides common services across all Integration.
 * 
 */
public class RuntimeEnvironment {

	/** Log level codes; indexes into LOG_LEVEL_LABEL */
	public static final int LOG_LEVEL_DEBUG = 0;
	public static final int LOG_LEVEL_PERFORMANCE = 1;
	public static final int LOG_LEVEL_INFO = 2;
	public static final int LOG_LEVEL_WARN = 3;
	public static final int LOG_LEVEL_ERROR = 4;
	public static final int LOG_LEVEL_FATAL = 5;
	
	
	/**
	 * The order must match the LOG_LEVEL_* codes, which are used as indexes. A new level needs its
	 * label at the same position.
	 */
	public static final String[] LOG_LEVEL_LABEL = {"DEBUG", "PERFORMANCE", "INFO", "WARN", "ERROR", "FATAL"};
	
    // Configuration properties
    private static final String PROP_BYPASS_WRITE = "runtime.environment.bypasswrite";
    private static final String PROP_DEV_MODE = "runtime.environment.devMode";
    
    public static final String APP_IDENTIFIER = "Integration";
	
    // JNDI objects
	public static final String DEFAULT_DATASOURCE_JNDI_NAME = "common_user_ds";
    /**
     * Guards only the first creation of mContext.
     */
    private static final Object mLock = new Object();
    private static volatile Context mContext = null;
    
    
    /**
     * Acquires a database connection from the given JNDI DataSource, or from
     * the default DataSource if the name is null. Returns null on failure.
     * Does lazy init on the JNDI context.
     * @param pDataSourceJndi String DataSource JNDI name to use
     * @return Connection DB connection
     */
    public static Connection acquireDbConnection(String pDataSourceJndi) {
        
        // Lazy init the context
        if (mContext == null) {
            // Checked again inside the lock so concurrent first callers create a single
            // InitialContext.
            synchronized(mLock) {
                if (mContext == null) {
                    try {
                        mContext = new InitialContext();
                    } catch (NamingException ne) {
                        System.out.println("NamingException acquiring context in Environment: " + ne.getMessage());
                        ne.printStackTrace();
                        
                        // mContext stays null here, so the next call tries to create the context
                        // again.
                        return null;
                    }
                }
            }
        }
        
        // Get a connection
        try {
            // A null name falls back to DEFAULT_DATASOURCE_JNDI_NAME. The substituted name also
            // appears in the error message below.
            if (pDataSourceJndi == null) {
                pDataSourceJndi = DEFAULT_DATASOURCE_JNDI_NAME;
            }
            
            DataSource ds = (DataSource) mContext.lookup(pDataSourceJndi);

            // The caller owns the connection and should return it through releaseDbConnection.
            // Every failure path returns null instead of throwing.
            return ds.getConnection();
        } catch (NamingException ne) {
            System.out.println("NamingException acquiring datasource '" + pDataSourceJndi + "' in Environment: " + ne.getMessage());
            ne.printStackTrace();
            
            return null;
        } catch (SQLException sqle) {
            System.out.println("SQLException acquiring connection in Environment: " + sqle.getMessage());
            sqle.printStackTrace();
            
            return null;
        }  
    }
    
    
    /**
     * Closes a database connection created from {@link RuntimeEnvironment#acquireDbConnection(String)}.
     * 
     * @param conn Connection to close
     */
    public static void releaseDbConnection(Connection conn) {
        
        // A null connection is ignored, and a failed close is only printed, so callers never see
        // an exception here.
        if (conn != null) {
            try {
                conn.close();
            } catch (SQLException sqle) {
                System.out.println("SQLException releasing connection in Environment: " + sqle.getMessage());
                sqle.printStackTrace();
            }
        }
        
        return;    
    }
    
    
    /**
     * Gets a log level string name based on a log level int.
     * 
     * @param level level to get 
     * @return String the string corresponding to the log level
     */
	public static String getLogLevelString(int level) {
	    
	    // Out-of-range codes such as -1 or 6 return the placeholder label instead of throwing.
	    if (level >= 0 && level < LOG_LEVEL_LABEL.length) {
	        return LOG_LEVEL_LABEL[level];
	    }
	    
		return "**UNKNOWN**";
	}
	
	
    /**
     * Deletes and other write transactions to a webservice will not write to the
     * target system if set to true.
     * 
     * @return boolean true if bypassing write calls, false otherwise.
     */
    public static boolean isBypassWrite() {
        return ConfigManager.getPropertyAsBoolean(PROP_BYPASS_WRITE, false);
    }    
    
    
    /**
     * Returns true if running in development mode, false otherwise.
     * 
     * @return boolean
     */
    public static boolean isDevMode() {
        return ConfigManager.getPropertyAsBoolean(PROP_DEV_MODE, false);
    }    
}
