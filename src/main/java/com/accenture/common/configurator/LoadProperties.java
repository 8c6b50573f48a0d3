package com.accenture.common.configurator;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * LoadProperties - Inserts properties from a file into a database table.
 *
 */
public class LoadProperties {

  /** Log a message to the underlying logger: info level. */
  public static void info(String pMessage) {
    // info, warn and error all write to standard output in the same way.
    System.out.println(pMessage);
  }

  /** Log a message to the underlying logger: warn level. */
  public static void warn(String pMessage) {
    System.out.println(pMessage);
  }

  /** Log a message to the underlying logger: error level. */
  public static void error(String pMessage) {
    System.out.println(pMessage);
  }


  /** Configuration filename. */
  private String mFileName;
  private String mClearTable;
  private String mDriverClass;
  private String mConnectionURL;
  private String mUsername;
  private String mPassword;
  private String mPreparedStatementStr;
  private String mDeleteQuery;

  /** Properties collection. */
  private Properties mProps = new Properties();

  /**
   * readProperties() - Read the indicated file, and load the properties.
   * After reading, the property count is displayed.
   */
  public void readProperties() throws Exception {
    try {
      info("Reading properties from file: " + getFileName());
      // Opened before mProps is replaced, so a missing file leaves the previous properties in
      // place.
      FileInputStream fis = new FileInputStream(getFileName());

      mProps = new Properties();

      try {
        mProps.load(fis);
      } finally {
        fis.close();
      }
      info("Read " + mProps.size() + " Properties!");
    } catch (FileNotFoundException e) {
      // FileNotFoundException is a subclass of IOException, so its catch must stay ahead of the
      // IOException one.
      throw new Exception("Error reading file filename=[" + getFileName() + ']', e);
    } catch (IOException e) {
      throw new Exception("Error reading properties from filename=[" + getFileName() + ']', e);
    }
  }

  /**
   * validate - Verifies that required configuration parameters are present (not null).
   * @throws java.lang.Exception - Thrown if any of the  fields are null.
   * @return true if all required fields are present.
   */
  public boolean validate() throws Exception {
    // All eight settings are required, ClearTable included. This either returns true or throws; it
    // never returns false.
    if (mFileName != null &&
        mClearTable != null &&
        mDriverClass != null &&
        mConnectionURL != null &&
        mUsername != null &&
        mPassword != null &&
        mPreparedStatementStr != null &&
        mDeleteQuery != null)
    {
      return true;
    }
    StringBuffer sb = new StringBuffer();
    sb.append("Invalid Configuration! ");
    sb.append(" mFileName=").                append(mFileName);
    sb.append(" mClearTable=").              append(mClearTable);
    sb.append(" mDriverClass=").             append(mDriverClass);
    sb.append(" mConnectionURL=").           append(mConnectionURL);
    sb.append(" mUsername=").                append(mUsername);
    // Shows only whether a password is set, never its value.
    sb.append(" mPassword=").                append(mPassword == null ? null : "****");
    sb.append(" mPreparedStatementStr=").    append(mPreparedStatementStr);
    sb.append(" mDeleteQuery=").             append(mDeleteQuery);
    throw new Exception(sb.toString());
  }
  //public boolean validate()

  /**
   * execute - Validates the configuration, reads the properties from the indicated file,
   * clears the table and inserts the properties into it.
   */
  public void execute() throws Exception {
    // Validation runs before any file or database access, so a missing setting fails with nothing
    // changed.
    validate();
    readProperties();

    boolean tableCleared = false;
    // Boolean.valueOf means only "true", in any case, clears the table.
    if (isClearTable()) {
      tableCleared = performClearTable();
    }

    // If the table is to be cleared and the delete fails, execute throws here before any insert.
    // With ClearTable anything but true, the properties are inserted without clearing.
    if (isClearTable() && !tableCleared) {
      throw new Exception("-- !! Database Table NOT cleared Successfully with \"" + getDeleteQuery() + '\"');
    }
    if (tableCleared) {
      info("--> Database Table cleared Successfully with \"" + getDeleteQuery() + '\"');
    }

    // Runs on a new connection after the delete has been committed, so a failed insert leaves the
    // table cleared.
    performUpdate();

    info(" --> Loaded " + getProps().size() + " successfully!");
  }
  //public void execute()

  /**
   * isClearTable - return true if the ClearTable attribute is not set, or
   * if it evaluates to 'true'.
   * @return true if the attribute is set to 'true', or not set.
   */
  private boolean isClearTable() {
    if (getClearTable() == null) {
      // An unset flag counts as true.
      return true;
    }
    return Boolean.valueOf(getClearTable());
  }
  //private boolean isClearTable()


  /**
   * performClearTable - clear the appropriate table by executing the specified 'delete' SQL statement.
   * @throws java.lang.Exception - Exception<br/>
   *         Propogated from <code>createConnection()</code>
   *
   * @return true if the delete was successful, false otherwise.
   */
  public boolean performClearTable() throws Exception {
    Connection conn = createConnection();
    Statement stmt = null;
    try {
      stmt = conn.createStatement();
      // Runs the configured delete query as is, with no parameters.
      stmt.execute(getDeleteQuery());

      conn.commit();
      return true;
    } catch (SQLException e) {
      // Any SQL error is printed and reported as false; execute then reports the delete query.
      error("SQLException: " + e.getMessage());
      return false;
    } finally {
      try {
        if (conn != null) conn.close();
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
  }
  //public boolean performClearTable() throws Exception

  /**
   * createConnection - create a connection defined by the connection properties.
   * @throws java.lang.Exception - if the driver cannot be loaded or the connection cannot be opened.
   * @return Connection - JDBC Connection object.
   */
  private Connection createConnection() throws Exception {
    try {
      //Load the database driver class.
      info("  Loading JDBC Driver  -> " + getDriverClass() + '\n');
      // Loading the class lets the driver register itself with DriverManager before getConnection.
      Class.forName(getDriverClass()).newInstance();

      //Create a connection.
      info("  Connecting to        -> " + getConnectionURL() + '\n');
      Connection conx = DriverManager.getConnection(getConnectionURL(), getUsername(), getPassword());
      info("  Connected as         -> " + getUsername() + '\n');
      return conx;
    } catch (SQLException e) {
      throw new Exception("SQL Exception: " + e.getMessage(), e);
    } catch (IllegalAccessException e) {
      throw new Exception("IllegalAccessException: " + e.getMessage(), e);
    } catch (ClassNotFoundException e) {
      throw new Exception("ClassNotFoundException: " + e.getMessage(), e);
    } catch (InstantiationException e) {
      throw new Exception("InstantiationException: " + e.getMessage(), e);
    }
  }
  //private Connection createConnection()

  /**
   * performUpdate - For each entry in the property map, execute the prepared statement
   * with the property key as the 1st and the value as the 2nd parameter.
   */
  public void performUpdate() throws Exception {
    Connection conn = null;
    PreparedStatement stmt = null;
    try {
      conn = createConnection();
      info("--> Loading properties with Prepared Statement: " + getPreparedStatementStr());
      // One prepared statement is reused for every property: the first placeholder gets the name
      // and the second gets the value.
      stmt = conn.prepareStatement(getPreparedStatementStr());

      //Iterate over the Properties map.
      Iterator i = mProps.entrySet().iterator();
      // Properties iterates in no defined order, so rows are inserted in arbitrary order.
      while (i.hasNext()) {
        Map.Entry entry = (Map.Entry)i.next();
        String propName = (String)entry.getKey();
        String propValue = (String)entry.getValue();

        info("Loading Property:: " + propName + '=' + propValue);
        stmt.setString(1, propName);
        stmt.setString(2, propValue);
        stmt.execute();
      }
      //Now we're done, close the statment and commit.
      stmt.close();
      // All inserts are committed together here, after the loop.
      conn.commit();

      //Close the connection.
      conn.close();
    } catch (SQLException e) {
      throw new Exception("SQLException: " + e.getMessage(), e);
    } finally {
      // Closing again after the success path does nothing.
      try {
        if (stmt != null) stmt.close();
        if (conn != null) conn.close();
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
  }
  //public void performUpdate()

  /**
   * getProps - Retrieve the properties member.
   * @return Properties - Contains the properties read from the config file.
   */
  public Properties getProps() {
    return mProps;
  }

  /**
   * setProps - set the properties member.
   * @param pProps - Properties - Contains the properties read from the config file.
   */
  public void setProps(Properties pProps) {
    mProps = pProps;
  }


  /**
   * Main method for command line invocations.
   */
  public static void main(String[] args) {
    try {
      LoadProperties loader = new LoadProperties();

      // Clearing is on, so a run deletes every row before inserting the file's properties.
      loader.setClearTable("true");
      // The file and the database are taken from system properties, with these defaults.
      loader.setFileName(System.getProperty("loadproperties.file", "C:\\pvcs\\sdp\\modules\\sdp-config\\sdp-config.properties"));
      loader.setConnectionURL(System.getProperty("loadproperties.url", "jdbc:oracle:thin:@203.0.113.10:21640:configdb"));
      loader.setUsername(System.getProperty("loadproperties.user", "DB_USERNAME"));
      loader.setPassword(System.getProperty("loadproperties.password", "DB_PASSWORD"));
      loader.setDeleteQuery("DELETE FROM SDP_CONFIG");
      loader.setPreparedStatementStr("INSERT INTO SDP_CONFIG (PROP_NAME, PROP_VALUE) VALUES ( ?, ? )");
      loader.setDriverClass("oracle.jdbc.driver.OracleDriver");

      loader.execute();
      System.out.println("SUCCESS!");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  //public static void main(String[] args)

  /**
   * getFileName - Retrieve the filename member.
   * @return String - Name of the configuration file.
   */
  public String getFileName() {
    return mFileName;
  }

  /**
   * setFileName - set the fileName member.
   * @param pFileName - Name of the configuration file.
   */
  public void setFileName(String pFileName) {
    mFileName = pFileName;
  }

  /**
   * getClearTable() - determines whether the table should be cleared before the insert.
   * If true, clear the table, any other value will be considered false, and not clear the table.
   * @return String, true or false.
   */
  public String getClearTable() {
    return mClearTable;
  }

  /**
   * setClearTable() - set the flag which determines whether the table should be cleared before the insert.
   * If true, clear the table, any other value will be considered false, and not clear the table.
   * @param pClearTable if true, clear the table, any other value will be considered false, and not clear the table.
   */
  public void setClearTable(String pClearTable) {
    mClearTable = pClearTable;
  }

  /**
   * getDriverClass() - Get the driver class required to connect to the database.
   * @return String, path for the driver class.
   */
  public String getDriverClass() {
    return mDriverClass;
  }

  /**
   * setDriverClass - set name of the driver class attribute used to connect to the database.
   * @param pDriverClass - Class name used to load the appropriate driver class.
   */
  public void setDriverClass(String pDriverClass) {
    mDriverClass = pDriverClass;
  }

  /**
   * getUsername() - get the database username in used by the database connection.
   * @return String, database username.
   */
  public String getUsername() {
    return mUsername;
  }

  /**
   * setUsername() - set the database username to be used by the database connection.
   * @param pUsername the database username to be used by the database connection.
   */
  public void setUsername(String pUsername) {
    mUsername = pUsername;
  }

  /**
   * getPassword() - Get the password used by the database connection.
   * @return String, database password.
   */
  public String getPassword() {
    return mPassword;
  }

  /**
   * setPassword() - Set the password used by the database connection.
   * @param pPassword the password used by the database connection.
   */
  public void setPassword(String pPassword) {
    mPassword = pPassword;
  }

  /**
   * getPreparedStatementStr() - Get the SQL statement used to insert a property name and value pair.
   * It is executed once for each property in the property file.
   * @return String, insert statement for a property.
   */
  public String getPreparedStatementStr() {
    return mPreparedStatementStr;
  }

  /**
   * setPreparedStatementStr() - Set the SQL statement used to insert a property name and value pair.
   * It is executed once for each property in the property file.
   * @param pPreparedStatementStr the insert statement for a property.
   */
  public void setPreparedStatementStr(String pPreparedStatementStr) {
    mPreparedStatementStr = pPreparedStatementStr;
  }

  /**
   * getConnectionURL() - Get the connection URL used to connect to the database.
   * @return String, database connection URL.
   */
  public String getConnectionURL() {
    return mConnectionURL;
  }

  /**
   * setConnectionURL() - Set the connection URL used to connect to the database.
   * @param pConnectionURL the database connection URL.
   */
  public void setConnectionURL(String pConnectionURL) {
    mConnectionURL = pConnectionURL;
  }

  /**
   * getDeleteQuery() - Get the query used to clear the properties table before the insert.
   * @return String, query.
   */
  public String getDeleteQuery() {
    return mDeleteQuery;
  }

  /**
   * setDeleteQuery() - Set the query used to clear the properties table before the insert.
   * @param pDeleteQuery the query string.
   */
  public void setDeleteQuery(String pDeleteQuery) {
    mDeleteQuery = pDeleteQuery;
  }

}//public class LoadProperties
