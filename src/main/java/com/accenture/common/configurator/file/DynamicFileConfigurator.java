package com.accenture.common.configurator.file;

import java.util.Map;

public class DynamicFileConfigurator extends FileConfigurator {

  /**
   * Construct an instance of this concrete FileConfigurator with the given configuration info.
   * 
   * @param map
   */
  public DynamicFileConfigurator(Map map) {
    super(map);
  }
 
  /**
   * Construct an instance of this concrete FileConfigurator reading the given file.
   * 
   * @param  filename	the runtime location of the file
   */
  public DynamicFileConfigurator(String filename) {
    super(filename);
  }
  
  /**
   * Returns <code>true</code> if the config file has been modified since it was last read.
   */
  @Override
  public final boolean updateRequired() {
    // A missing or null file has timestamp 0. That exceeds the initial -1, so an update is
    // reported until the first read, after which it only fires when the file appears or changes.
    if(getTimestamp(appConfigFile)>lastAppUpdateTime) {
      return true;
    }
    return false;
  }

}
