package com.accenture.common.configurator;

import com.accenture.common.configurator.db.DatabaseConfigurator;
import com.accenture.common.configurator.file.StaticFileConfigurator;
import com.accenture.common.ex.ApplicationException;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * ConfigManager - Manages the different configuration providers.  This class
 * reads properties from a provided file, or DB.
 *
 */
public class ConfigManager {
  /**
   * String for the platform independent name of the Instance Specific Configuration File.
   * This file is a platform-local configuration file specifiying configuration info for this instance.
   * <br/>
   * The property <b>{@value #PROP_CONFIG_TYPE}</b> in this file selects the type of configurator:
   * 'DATABASE' uses a DatabaseConfigurator, any other value uses a StaticFileConfigurator.
   */
  public static final String INSTANCE_CONFIG_FILE_NAME = "sdp-config/sdp-config.properties";


  /** String ConfigType property name for identifying the type of configurator. */
  private static final String PROP_CONFIG_TYPE = "configmanager.configType";

  /** The configurator instance. */
  private static Configurator configurator = null;

  /** Config type value which selects the database configurator. */
  private static final String STR_DATABASE = "DATABASE";

  private static final String STR_WEB_LOGIC_SERVER_ENVIRONMENT_MODE = "WebLogicServer.Environment.mode";
  private static final String STR_ENDPOINT = "endpoint.";
  private static final String STR_PROTOCOL = ".protocol";
  private static final String STR_HOST = ".host";
  private static final String STR_PORT = ".port";
  private static final String STR_PATH = ".path";

  private static final String DEV = "DEV";
  private static final String PROD = "PROD";

  private static final String DOT_COUNT_STR = ".count";
  private static final String DOT_STRING = ".";


  // <editor-fold defaultstate="collapsed" desc="***** Static Initializer (Read Instance Config) *****"> 
  /**
   * Read the instance props, then if the 'configType' property is 'DATABASE', read properties
   * from a Database, else read them from a static file.
   */
  static {
    // If anything in this block throws, the trace is printed and class loading fails with the
    // cause, so no accessor runs without a configurator.
    try {
      System.out.println("Atempting to open INSTANCE config at: [" + INSTANCE_CONFIG_FILE_NAME + "]");
      Configurator instanceFileConfigurator = new StaticFileConfigurator(INSTANCE_CONFIG_FILE_NAME);

      //Load the Static File props if the config exists, or use a map with a single default prop.
      Map<String,String> map = null;
      // The path is relative, so it is resolved against the process working directory.
      if (new File(INSTANCE_CONFIG_FILE_NAME).exists()) {
        map = instanceFileConfigurator.getPropertiesMap();
        // Must run before the configurator below is built, because every updateConfig lays the
        // instance properties down first and the read properties over them.
        Configurator.setInstanceProperties(map);
      } else {
        //No instance file, so default to a non-database config.
        map = new HashMap<String,String>(0);  //Default size 0
        // This map is the instance properties, so the file-less configurator below serves the
        // defaults; configType is still read from instanceFileConfigurator, with its own
        // NOT_DATABASE default.
        map.put(PROP_CONFIG_TYPE, "NOT_DATABASE");
        Configurator.setInstanceProperties(map);
      }

      //Read the config type property from the file config.
      String configType = instanceFileConfigurator.getProperty(PROP_CONFIG_TYPE, "NOT_DATABASE");
      System.out.println("Read Properties Type: " + configType);

      //If DATABASE sepcified, create a DatabaseConfigurator otherwise just read a static file.
      if (configType != null && configType.equalsIgnoreCase(STR_DATABASE)) {
        configurator = new DatabaseConfigurator(map);
      } else {  //Don't download from DB.
        configurator = new StaticFileConfigurator(map);
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new ExceptionInInitializerError(e);
    }
  }

  /**
   * main - main method used for testing this class.
   */
  public static void main(String[] args) {
    final String TEST_PROP_NAME = "sdp.jndi.jdbc.datasource.logging";
    System.out.println("Property name=[" + TEST_PROP_NAME + "] value=[" + getProperty(TEST_PROP_NAME) + "]");
  }
  //public static void main(String[] args)

  /**
   * Private constructor, hiding the default constructor.
   */
  private ConfigManager() {
  }
  //private ConfigManager()

  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="***** isDevMode: Returns true if the Weblogic Environment Mode property has the value 'DEV' (case insensitive) *****">
  /**
   * isDevMode: Returns true if the Weblogic Environment Mode property has the value 'DEV' (case insensitive)
   * @return true if the Weblogic Environment Mode property is 'DEV'.
   */
  public static boolean isDevMode() {
    // A missing mode property defaults to PROD, so dev mode is on only when the value is DEV in
    // any letter case.
    return DEV.equalsIgnoreCase(getProperty(STR_WEB_LOGIC_SERVER_ENVIRONMENT_MODE, PROD));
  }

  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="***** Get an array of Properties from a common count based rootID.  E.g. getPropertyArray("logger.message_length") *****">
  /**
   * getPropertyArray: Uses a count based property array id to identify an array of string of keys.
   * <br/>
   * <li>String arrayID: base ID for an array of properties.  
   * This is used along with a property matching the syntax &lt;arrayID&gt;.count, to determine the number of values in an array.
   * <br/>
   * For instance, getPropertyArray<b>("logger.log_file_path")</b> would result in matching the property
   * <b>logger.log_file_path.count</b> to identify the number of properties to read subsequently, such as
   * <b>logger.log_file_path.1</b>, <b>logger.log_file_path.2</b>, etc.
   * <br/>
   * <b>Usage</b>
   * <code>
   * public void printLocalLogFiles() {
   *   String[] paths = getPropertyArray("logger.log_file_path");
   *   for (String path:paths) {
   *     System.out.println("Log File: " + path);
   *   }
   * }
   * </code>
   */
  public static String[] getPropertyArray(String arrayID) {
    //Read the array count.
    String sCount = getProperty(arrayID + DOT_COUNT_STR);

    // No count property gives an empty array, never null.
    if (sCount == null) {
      return new String[0];  //No count, no elements.
    }

    //Parse the count int.
    int iCount = 0;
    try {
      // A negative count parses here but then makes the ArrayList constructor throw
      // IllegalArgumentException.
      iCount = Integer.parseInt(sCount);
    } catch (NumberFormatException nfex) {
      throw new IllegalArgumentException("Invalid property array ID: value of " + arrayID + DOT_COUNT_STR + " is " + sCount + " and cannot be parsed to an integer");
    }

    //Read each element of the array.
    ArrayList<String> list = new ArrayList<String>(iCount);
    // Indices 0 through iCount inclusive are read, and missing ones are skipped. E.g. count=2
    // reads .0, .1 and .2, so keys .1 and .2 alone give two elements, and any index above the
    // count is ignored.
    for (int i = 0; i <= iCount; ++i) {
      String temp = getProperty(arrayID + DOT_STRING + i);
      if (temp != null) {
        list.add(temp);
      }
    }
    return list.toArray(new String[list.size()]);
  }
  //public static String[] getPropertyArray(String arrayID)

  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="***** Read the property string 'prefix-endpointID.suffix' and return URL (Throw ApplicationException if not found) *****">
  /**
   * getEndpoint: Read the property string 'prefix-endpointID.suffix' and return URL.
   * @param endpointID - name of endpoint property.
   * @return URL - endpoint without Authentication.
   * @throws com.accenture.common.ex.ApplicationException if the endpoint is not configured, or cannot be converted to a URL.
   */
  public static URL getEndpoint(String endpointID) throws ApplicationException {
    final String PREFIX = "endpoint.";
    final String PROTOCOL_SUFFIX = ".protocol";
    final String HOST_SUFFIX = ".host";
    final String PORT_SUFFIX = ".port";
    final String PATH_SUFFIX = ".path";
    String strProtocol = getProperty(PREFIX + endpointID + PROTOCOL_SUFFIX);
    String strHost = getProperty(PREFIX + endpointID + HOST_SUFFIX);
    String strPort = getProperty(PREFIX + endpointID + PORT_SUFFIX);
    String strPath = getProperty(PREFIX + endpointID + PATH_SUFFIX);

    //A missing protocol, host, port or path means the endpoint is not configured.
    if (strProtocol == null || strHost == null || strPort == null || strPath == null) {
      throw new ApplicationException(
          new StringBuilder("Unable to read ")
          .append("endpointID").append("=[").append(endpointID)
          .append("] properties: ")
          .append(PREFIX).append(endpointID).append(PROTOCOL_SUFFIX).append("=[").append(strProtocol).append("] ")
          .append(PREFIX).append(endpointID).append(HOST_SUFFIX).append("=[")    .append(strHost).append("] ")
          .append(PREFIX).append(endpointID).append(PORT_SUFFIX).append("=[")    .append(strPort).append("] ")
          .append(PREFIX).append(endpointID).append(PATH_SUFFIX).append("=[")    .append(strPath).append("] ")
          .toString(), 0);
    }

    //Conver the port to an int.
    int iPort = 0;
    try {
      iPort = Integer.parseInt(strPort);
    } catch (NumberFormatException e) {
      throw new ApplicationException("Unable to parse port string [" + strPort + "] for " + "endpointID" + "=[" + endpointID + ']', 0);
    }

    URL url = null;
    try {
      url = new URL(strProtocol, strHost, iPort, strPath);
    } catch (MalformedURLException e) {
      throw new ApplicationException("Malformed URL for " + "endpointID" + "=[" + endpointID + ']' + e.getMessage(), 0);
    }
    return url;
  }
  //public static URL getEndpoint(String endpointID)

  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="***** Retrieve the specified property (returns null if not found) *****">
  /**
   * getProperty: Retrieve the specified property (returns null if not found)
   * @param propertyName - the name of the property.
   * @return String - the value of the desired property.
   */
  public static String getProperty(String propertyName) {
    // An exception from the configurator is printed, and null is returned.
    try {
      return configurator.getProperty(propertyName);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
  //public static String getProperty(String propertyName)
  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="***** getPropertyAsBoolean: Return the default if the property is null, or empty string. *****">
  /**
   * getPropertyAsBoolean: Return the default if the property is null, or empty string.
   */
  public static boolean getPropertyAsBoolean(String pPropertyName, boolean pDefault) {
    String propertyValue = configurator.getProperty(pPropertyName);
    if (propertyValue != null && propertyValue.length() > 0) {
      // Boolean.valueOf is true only for "true" in any case; "yes", "Y" or "1" give false, unlike
      // getPropertyAsFlag.
      return Boolean.valueOf(propertyValue);
    } else {
      return pDefault;
    }
  }
  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="***** getProperty: Retrieve the specified property, return the default value if not found. *****">
  /**
   * getProperty: Retrieve the specified property.
   * @param propertyName - the name of the property.
   * @return String - the value of the desired property.
   */
  public static String getProperty(String propertyName, String defaultValue) {
    if (configurator == null) {
      return defaultValue;
    }
    try {
      return configurator.getProperty(propertyName, defaultValue);
    } catch (Exception e) {
      e.printStackTrace();
      return defaultValue;
    }
  }
  //public static String getProperty(String propertyName, String defaultValue)
  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="***** getProperty: Retrieve the specified property as a boolean (defaults to false). *****">
  private static String[] trueValues = new String[] {"T", "TRUE", "Y", "YES"};
  /**
   * This array and trueValues must both stay in ascending order, since getPropertyAsFlag searches
   * them with Arrays.binarySearch.
   */
  private static String[] falseValues = new String[] {"F", "FALSE", "N", "NO"};

  /**
   * getProperty: Retrieve the specified property as a boolean (defaults to false).
   * @param propName - the name of the property.
   * @return boolean - the value of the desired property, or false if not found.
   * @throws IllegalArgumentException if the value is not one of (true, false, yes, no, y, n, t, f).
   */
  public static boolean getPropertyAsFlag(String propName) {
    return getPropertyAsFlag(propName, false);
  }


  /**
   * getProperty: Retrieve the specified property as a boolean.  Allow a default value to be returned
   * @param propName - the name of the property.
   * @param defaultValue - value if the property is not found.
   * @return boolean - the value of the desired property, or defaultValue if not found.
   * @throws IllegalArgumentException if the value is not one of (true, false, yes, no, y, n, t, f).
   */
  public static boolean getPropertyAsFlag(String propName, boolean defaultValue) {
    String value = getProperty(propName);
    if (value == null) {
      return defaultValue;
    }
    // Upper-casing makes matching case-insensitive, e.g. "yes" matches YES. Surrounding spaces are
    // not trimmed, so " yes" throws.
    value = value.toUpperCase();

    if (Arrays.binarySearch(trueValues, value) >= 0) {
      return true;
    }
    if (Arrays.binarySearch(falseValues, value) >= 0) {
      return false;
    }
    // An empty value also ends here, since it matches neither array.
    throw new IllegalArgumentException("Property [" + propName + "] value=[" + value + "] is not a recognized boolean string");
  }
  //public static boolean getPropertyAsFlag(String propName, boolean defaultValue)
  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="***** getPropertyAsInt: Retrieve the specified property as a int. *****">
  /**
   * getPropertyAsInt: Retrieve the specified property as a int.
   * @param propName - the name of the property.
   * @param defaultValue - value the property is not found.
   * @return int - the value of the desired property, or defaultValue if not found.
   * @throws IllegalArgumentException if the property is found, but is not parsable to an integer value.
   */
  public static int getPropertyAsInt(String propName, int defaultValue) {
    String value = getProperty(propName);
    if (value == null) {
      return defaultValue;
    }
    try {
      // Only a missing property gets defaultValue; an empty or non-numeric value throws.
      return Integer.parseInt(value);
    } catch (NumberFormatException nfex) {
      throw new IllegalArgumentException("Property [" + propName + "] value=[" + value + "] is not a parsable integer");
    }
  }
  //public static int getPropertyAsInt(String propName, int defaultValue)
  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="***** GetProperties: Return all properties *****">
  /**
   * getProperties: Return all properties.
   * @return Properties all properties (entire set).
   */
  public static Properties getProperties() {
    // Returns the configurator's own Properties object.
    return configurator.getProperties();
  }
  //public static Properties getProperties()
  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="***** getPropertiesMap: Return all properties as a Map<String,String> *****">
  /**
   * getPropertiesMap: Return all properties as a map.
   * @return Map all properties (entire set).
   */
  public static Map getPropertiesMap() {
    // Returns the configurator's own map, so caller changes are seen by every reader until the
    // next refresh replaces it.
    return configurator.getPropertiesMap();
  }

  /**
   * forcePropertiesRefresh: Reload the properties, whether or not an update is required.
   */
  public static void forcePropertiesRefresh() {
    // Rebuilds from the instance properties plus a fresh read, even when updateRequired reports
    // false.
    configurator.updateConfig(true);
  }

} //public class ConfigManager
