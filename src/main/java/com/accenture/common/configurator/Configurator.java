package com.accenture.common.configurator;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Configurator - Abstract representation of properties.
 *                Subclass which overrides updateRequired(), readProperties()
 *
 */
public abstract class Configurator {

  /** Reference to the Properties field. */
  private Properties properties = null;
  /** Reference to the Properties Map field. */
  private Map<String, String> propertiesMap = null;
  /**
   * Properties instance for Instance Properties.
   * <br/>These values are loaded first; properties read by this Configurator override them.
   */
  protected static Map<String, String> instancePropertiesMap = null;

  /** NULL Property String. */
  private static final String STR_NULL = "null";

  /**
   * setInstanceProperties: Specify Instance specific properties.
   * Properties read by this Configurator take precedence over these.
   * @param map
   */
  public static void setInstanceProperties(Map<String,String> map) {
    // Stored by reference and shared by all Configurator instances, since the field is static.
    instancePropertiesMap = map;
  }
  
  /**
   * getProperty: Retrieve the desired property.
   * @param propName - the name of the property.
   * @return String - the property value.
   */
  public final String getProperty(String propName) {
    // Every read first checks updateRequired, so subclasses are polled on each property access.
    updateConfig(false);

    if (propName != null) {
      return properties.getProperty(propName);
    } else {
      // A null name returns the string "null", not null.
      return STR_NULL;
    }
  }
  //public final String getProperty(String propName)

  /**
   * getProperty: Retrieve the desired property.
   * @param propName - the name of the property.
   * @return String - the property value.
   */
  public final String getProperty(String propName, String defaultValue) {
    updateConfig(false);
    // Unlike the one-argument form, a null name goes straight to Properties.getProperty, which
    // throws NullPointerException.
    return properties.getProperty(propName, defaultValue);
  }

  /**
   * updateConfig: Update the config if the properties have changed, or if the force argument is true.
   * <br/><b>NOTE</b> - the Instance properties are used to update the Configured properties too!
   * @param pForceUpdate - if true, override the call to updateRequired.
   */
  public final void updateConfig(boolean pForceUpdate) {
    //If the file has been marked for update (or update is forced)...
    boolean update = updateRequired() || pForceUpdate;
    if (update) {
      // mUpdateCount is static, so the count covers refreshes of all Configurator instances.
      System.out.println("Updating configuration!  " +
        "UpdateCount=[" + ++mUpdateCount + "] "+
        "Date=[" + new Date() + "] " +
        "Thread=[" + Thread.currentThread().getName() + "] " +
        "Force=[" + pForceUpdate + "]");

      //Read the properties.
      Properties props = new Properties();
      if (instancePropertiesMap != null) {
        // Instance properties go in first, so same-named keys from readProperties override them.
        props.putAll(instancePropertiesMap);
      }
      // readProperties must not return null, or putAll throws.
      props.putAll(readProperties());
      setProperties(props);
    }
  }
  //public final void updateConfig(boolean pForceUpdate)

  //Update Count (Number of times the data has been updated).
  private static int mUpdateCount = 0;

  /**
   * updateRequired: Method which states if an update to the properties is required.
   * <code>public boolean updateRequired()</code>
   * @return true if an update is required, false otherwise.
   */
  public abstract boolean updateRequired();

  /**
   * readProperties: Method which reads properties and places them into a new <code>java.util.Properties</code> object.
   * <br/>
   * <code>public abstract Properties readProperties()</code>
   * <br/><br/>
   * Note: This method is different than <code>getProperties()</code>, which returns the current <code>Properties</code> data.
   * <br/>
   * The <code>readProperties()</code> method performs the actual uploading, and returns the
   * newly read <code>Properties</code> object.
   * <br/>
   * This <code>readProperties()</code> is then set into the Configurator via setProperties(Properties)
   * method, and returned via <code>getProperties()</code>.
   *
   * @return Properties the newly read properties.
   */
  public abstract Properties readProperties();

  /**
   * getProperties: Return the underlying properties.
   */
  public final Properties getProperties() {
    updateConfig(false);
    return properties;
  }

  /**
   * addProperties:  Add new properties to this Configurator.
   * <br/><b>NOTE</b>: Existing properties with the same keys WILL BE replaced by the new properties.
   *
   * @param newProperties - properties to add to this configurator, existing properties with the same
   *        keys WILL be updated w/ the new values.
   */
  public final void addProperties(Properties newProperties) {
    //Return w/ no change if there are no new properties.
    if (newProperties == null || newProperties.isEmpty()) {
      return;
    }

    //Add to the underlying map...
    Map<String,String> newPropMap = new HashMap<String,String>(newProperties.size());
    for (Map.Entry<Object, Object> entry:newProperties.entrySet()) {
      // Keys and values must be Strings, or the cast throws ClassCastException.
      newPropMap.put((String)entry.getKey(), (String)entry.getValue());
    }
    // Requires setProperties to have run, since propertiesMap is null until then. These additions
    // last only until the next refresh, which rebuilds both fields from the instance and read
    // properties.
    propertiesMap.putAll(newPropMap);

    //...and to the Properties object.
    properties.putAll(newPropMap);
  }

 /**
  * setProperties: Set the configuration Properties.
  * @param newProperties the new properties.
  */
  public final void setProperties(Properties newProperties) {
    //Update properties.
    properties = newProperties;

    //Update PropertiesMap.
    propertiesMap = new HashMap<String,String>(newProperties.size());
    for (Map.Entry<Object, Object> entry:newProperties.entrySet()) {
      // Same String-only rule as addProperties; any other key or value type throws here.
      propertiesMap.put((String)entry.getKey(), (String)entry.getValue());
    }

    //Add all props to object.
    properties.putAll(propertiesMap);
  }
  //public final void setProperties(Properties newProperties)


  /**
   * getPropertiesMap: Return the underlying properties.
   */
  public final Map<String,String> getPropertiesMap() {
    //Update the Config and return the latest.
    updateConfig(false);
    // Returns the internal map itself, not a copy.
    return propertiesMap;
  }


} //public abstract class Configurator
