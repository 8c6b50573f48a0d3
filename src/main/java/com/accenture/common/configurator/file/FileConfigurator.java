package com.accenture.common.configurator.file;

import com.accenture.common.configurator.Configurator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

/**
 * The FileConfigurator provides the infrastructure which accesses a .properties file for configuration information,
 * via the file's java.util.Properties content.
 * 
 */
public abstract class FileConfigurator extends Configurator {

  private static final String  APPLICATION_CONFIG_FILENAME              = "config.properties";

  /** The modification timestamp of the config file when it was last read */
  protected long            lastAppUpdateTime                                         = -1;

  /**
   * When this is null (file disabled), readProperties returns the instance properties instead.
   */
  protected File            appConfigFile;
  
  
  /**
   * Default Constructor.
   * 
   */
  public FileConfigurator() {
    
  }
 
  /**
   * Construct an instance of this FileConfigurator with the <code>filename</code> specified.
   * 
   * @param filename
   */
  public FileConfigurator(String filename) {
    appConfigFile = new File(filename);
  }
  
  /**
   * Construct an instance of this concrete FileConfigurator with the given configuration info. The config file is only
   * used if "configmanager.file.enabled" is true.
   * 
   * @param map A set of properties used for the initialization of the FileConfigurator
   */
  public FileConfigurator(Map map) {
    // The map must be non-null. A missing value, or anything other than "true" in any case,
    // disables the file.
    String strUseAppConfig = (String) map.get("configmanager.file.enabled");
    boolean enabled = Boolean.parseBoolean(strUseAppConfig);
    if(!enabled) {
      System.out.println("Not using additional config file!");
    } else {
      String appFilename = (String) map.get("configmanager.file.name");
      if(appFilename==null) {
        // This default is a relative path, resolved against the process working directory.
        appFilename = "sdp-config/sdp-config.properties";
      }
      appConfigFile = new File(appFilename);
    }
  }

  /**
   * Subclasses MUST override this method to define specific logic to determine when the Configurator's file backed Properties must
   * be updated.
   * 
   * @return true if the properties must be read again
   */
  public abstract boolean updateRequired();

  /**
   * Returns the last modification time of the file, or 0 if it is null or does not exist.
   *
   * @param file File
   * @return long
   */
  protected static long getTimestamp(File file) {
    // 0 stands in for a missing file, so it stays above the initial -1 of lastAppUpdateTime.
    if(file!=null&&file.exists()) {
      return file.lastModified();
    } else {
      return 0;
    }      
  }

  /**
   * Reads the properties from the config file, or returns the instance properties if no config file is set.
   */
  @Override
  public Properties readProperties() {

    if(appConfigFile!=null) {
      // The timestamp is taken before reading. If the file is modified during the read, it gets a
      // later timestamp and triggers another read.
      lastAppUpdateTime = getTimestamp(appConfigFile);
      Properties props = new Properties();
      FileInputStream appFileStream = null;
      try {
        System.out.println("Reading properties from file=["+appConfigFile.getAbsolutePath()+']');
        // A missing file gives an empty Properties rather than an error.
        if(appConfigFile.exists()) {
          appFileStream = new FileInputStream(appConfigFile);
          props.load(new BufferedInputStream(appFileStream));
          System.out.println("Read ["+props.size()+"] properties");
        } else {
          System.out.println("Unable to read Properties - file=["+appConfigFile.getAbsolutePath()+"] does not exist!");
        }
        return props;
      }
      catch (FileNotFoundException fnfex) {
        // This can still happen if the file is removed or unreadable between the exists check and
        // the open. It is rethrown unchecked.
        throw new IllegalStateException("Configured for file-based properties, but unable to load properties from file: "
            +appConfigFile);
      }
      catch(IOException ioex) {
        // A read error is rethrown unchecked too, so part of the file is never taken for all of it.
        throw new IllegalStateException("Unable to read properties from file: "+appConfigFile, ioex);
      }
      finally {
        try {
          // Only the underlying FileInputStream is closed; the buffered wrapper holds no other
          // resource.
          if(appFileStream!=null) 
            appFileStream.close();
        }
        catch(IOException ioex) {
          
        }
      }
    } else { // no config file, use the instance properties
      // Recorded as read (0 with no file), so updateRequired does not report an update again.
      lastAppUpdateTime = getTimestamp(appConfigFile);
      // A new Properties is built on every call.
      Properties props = new Properties();
      props.putAll(instancePropertiesMap);
      return props;
    }
  }

}
