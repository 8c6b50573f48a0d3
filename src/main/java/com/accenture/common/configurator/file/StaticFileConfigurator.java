package com.accenture.common.configurator.file;

import java.util.Map;

/**
 * A subclass of FileConfigurator that does not ever auto-update -- so the configuration of this instance is only read once.
 * 
 */
public class StaticFileConfigurator extends FileConfigurator {

  /**
   * Construct an instance of this concrete FileConfigurator with the given configuration info.
   * 
   * @param map
   */
  public StaticFileConfigurator(Map map) {
    super(map);
    // The configuration is loaded here because updateRequired never returns true, so this is the
    // only read.
    updateConfig(true);
  }
 
  /**
   * Construct an instance of this concrete FileConfigurator reading the given file.
   * 
   * @param  filename	the runtime location of the file
   */
  public StaticFileConfigurator(String filename) {
    super(filename);
    updateConfig(true);
  }
  
  @Override
  public boolean updateRequired() {
    // This is always false, so the values read in the constructor are never refreshed.
    return false;
  }

}
