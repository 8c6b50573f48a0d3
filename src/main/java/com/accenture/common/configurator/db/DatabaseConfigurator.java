package com.accenture.common.configurator.db;

import com.accenture.common.configurator.Configurator;
import com.accenture.common.weblogic.environment.RuntimeEnvironment;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.Properties;

/**
 * The DatabaseConfigurator retrieves configuration information (key/value pairs) from a database table.
 * 
 * @see Configurator
 */
public class DatabaseConfigurator extends Configurator {

  /**
   * These mode constants are not read anywhere in this class.
   */
  public static final int   MODE_DEV                                  = 0;
  public static final int   MODE_PROD                                 = 1;

  private static final String  DEFAULT_CONFIG_DATASOURCE              = "COMMON_DS"; // The default JDBC DataSource JNDI name, if not specified.
  private static final String  DEFAULT_SQL_QUERY_GET_ALL_PROPERTIES = "select PROP_NAME, PROP_VALUE from APP_CONFIG"; 	// The default SQL query used to retrieve
  // all property key/value pairs from a table (if the SQL parameter is not specified)
  private static final int     	DEFAULT_REFRESH_INTERVAL             = 5; // minutes

  private static final String	PROP_DATASOURCE_NAME                 = "configmanager.db.datasourceName";
  private static final String	PROP_CONFIGMANAGER_DB_SQL                 = "configmanager.db.SQL";
  private static final String	PROP_CONFIGMANAGER_DB_REFRESH_INTERVAL                 = "configmanager.db.refreshInterval";

  /** The timestamp of the most recent read from the database */

  private long       mLastUpdate; 									// ms
  /**
   * The refresh interval is held in milliseconds. Each instance keeps its own settings.
   */
  private int        mRefreshInterval;  
  private String     mDataSourceName;
  private String			mSQL;

  public DatabaseConfigurator(Map<String, String> pMap) {
    if (pMap == null) {
      log("Null Instance Map, using defaults");
      mDataSourceName = DEFAULT_CONFIG_DATASOURCE;
      mSQL = DEFAULT_SQL_QUERY_GET_ALL_PROPERTIES;
      // With the default of 5 minutes this gives 5 * 60 * 1000 = 300000 ms.
      mRefreshInterval = DEFAULT_REFRESH_INTERVAL * 60 * 1000; // ms
    } else {
      mDataSourceName = pMap.get(PROP_DATASOURCE_NAME);
      if (mDataSourceName == null || mDataSourceName.length() == 0) {
        mDataSourceName = DEFAULT_CONFIG_DATASOURCE;
      }
      // Only a missing SQL value falls back to the default; an empty string is kept as given.
      mSQL = pMap.get(PROP_CONFIGMANAGER_DB_SQL);
      if (mSQL == null) {
        mSQL = DEFAULT_SQL_QUERY_GET_ALL_PROPERTIES;
      }
      // the refresh interval is configured in minutes
      String strTemp = pMap.get(PROP_CONFIGMANAGER_DB_REFRESH_INTERVAL);
      // refresh stays 0 when parsing fails, so the check below substitutes the default. An
      // explicit "0" also gets the default. A negative value is kept, which gives a negative
      // interval, and then updateRequired is true on every call.
      int refresh = 0;
      try {
        refresh = Integer.parseInt(strTemp);
      }
      catch (NullPointerException e) {
        log("Error(NPE) parsing value=[" + strTemp + "] into an integer for the database refresh interval!  The default value of ["
            + DEFAULT_REFRESH_INTERVAL + "] will be used");
      }
      catch (NumberFormatException e) {
        log("Error parsing value=[" + strTemp + "] into an integer for the database refresh interval!  The default value of ["
            + DEFAULT_REFRESH_INTERVAL + "] will be used");
      }
      if (strTemp == null || refresh == 0) {
        refresh = DEFAULT_REFRESH_INTERVAL;
      }
      // For example, a configured value of 10 becomes 600000 ms.
      mRefreshInterval = refresh * 60 * 1000;
    }
    log("Using refresh rate of [" + mRefreshInterval+"]ms");
    log("Using SQL=["+mSQL+"]");
    log("Using JNDI DS=["+mDataSourceName+']');
  }

  /**
   * Uses the configured JNDI DataSource name and SQL query to retrieve all key/value pairs from the database.
   * Returns null if no connection could be acquired or the query fails.
   */
  @Override
  public final Properties readProperties() {

    // Every call queries the database, whether or not an update was due, and a successful read
    // resets the last-update time.
    return retrieveFromDb();
  }

  private Properties retrieveFromDb() {
    Properties props = new Properties();
    // If no connection is acquired, the method returns null instead of an empty Properties.
    Connection conn = RuntimeEnvironment.acquireDbConnection(mDataSourceName);
    Statement stmt = null;
    ResultSet rs = null;
    if (conn != null) {
      try {
        stmt = conn.createStatement();
        stmt.execute(mSQL);
        rs = stmt.getResultSet();
        while (rs.next()) {
          String key = rs.getString(1);
          String val = rs.getString(2);
          // Rows with a null key or null value are skipped. If a key repeats, the last row read
          // wins.
          if (key != null && val != null) {
            props.setProperty(key, val);
          }
        }
        rs.close();
        stmt.close();
        log("Read [" + props.size() + "] properties from the database!");
      }
      catch (SQLException sqle) {
        // After an SQLException the result is null, as when no connection is acquired, so the
        // properties read before the failure are not taken for the whole set.
        log("Error reading properties from the database: " + sqle);
        props = null;
        try {
          if (rs != null) {
            rs.close();
          }
          if (stmt != null) {
            stmt.close();
          }
        }
        catch (SQLException sqle2) {
        }
      }
    } else {
      props = null;
    }
    // This runs on both paths, including when conn is null.
    RuntimeEnvironment.releaseDbConnection(conn);
    // The timestamp is set only after a successful read, so a failed or skipped read is tried
    // again on the next access.
    if (props != null) {
      mLastUpdate = System.currentTimeMillis();
      log("ConfigManager last updated at [" + mLastUpdate + "]ms");
    }
    return props;
  }

  /**
   * Return true if the time elapsed since the last update exceeds the configured refresh interval (ms).
   */
  @Override
  public boolean updateRequired() {
    boolean requiresUpdate = false;

    // mLastUpdate is 0 until the first read, so the elapsed time is the whole epoch offset and an
    // update is reported as required.
    final long timeElapsedSinceUpdate = System.currentTimeMillis() - mLastUpdate;

    if (timeElapsedSinceUpdate > mRefreshInterval) {
      requiresUpdate = true;
    }

    return requiresUpdate;
  }

  private static void log(String pString) {
    System.out.println("DatabaseConfigurator:: " + pString);
  }

}
