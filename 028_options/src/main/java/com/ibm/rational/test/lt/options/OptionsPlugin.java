/*
 * Plugin activator that records itself in a static field and, while it is being constructed, loads
 * an NLS resource bundle and the plugin.properties file from the bundle root. The lookup helpers
 * fall back instead of failing: a missing string returns its key, a missing property returns null,
 * and a missing schedule type returns a default class name.
 */
package com.ibm.rational.test.lt.options;

import java.io.InputStream;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class OptionsPlugin extends AbstractUIPlugin {

  private static OptionsPlugin plugin = null;
  private ResourceBundle      resourceBundle = null;
  private Properties          properties = null;

  public OptionsPlugin()
  {
    super();
    // getDefault and the static helpers read this field, so they depend on the constructor having
    // run.
    plugin = this;

    try {
      resourceBundle = ResourceBundle.getBundle( "com.ibm.rational.test.lt.options.nls.Resources" );
    }
    catch (MissingResourceException x) {
      resourceBundle = null;
    }
    
    try {
      URL install = getBundle().getEntry( "/" );
      
      URL propertiesURL = new URL( install, "plugin.properties" );
      InputStream propertyStream = propertiesURL.openStream();
      try {
        properties = new Properties();
        properties.load( propertyStream );
      } finally {
        // The stream is closed even if load throws, and any failure, including a missing file,
        // leaves properties null.
        propertyStream.close();
      }
    } catch (Exception e){
      properties = null;
    }
    
  }

  public static OptionsPlugin getDefault() {
    return plugin;
  }

  public static IWorkspace getWorkspace() {
    return ResourcesPlugin.getWorkspace();
  }

  public static String getResourceString( String key ) {
    ResourceBundle bundle = OptionsPlugin.getDefault().getResourceBundle();
    try {
       // When there is no bundle, or no entry for the key, the key itself is returned instead of
       // an exception.
       return (bundle != null) ? bundle.getString(key) : key;
    } catch (MissingResourceException e) {
       return key;
    }
  }

  public ResourceBundle getResourceBundle() {
    return resourceBundle;
  }
  
  public String getPluginPropertyString(String key){
    String rv = null;
    if (key != null && this.properties != null){
      rv = this.properties.getProperty(key);
    }
    return rv;
  }
  
  public static String getScheduleType() {
    String rv = null;
    OptionsPlugin instance = OptionsPlugin.getDefault();
    if (instance != null) {
      rv = instance.getPluginPropertyString("SCHEDULE_TYPE"); //$NON-NLS-1$
    }
    
    return (rv != null) ? rv : "com.ibm.rational.test.common.schedule.Schedule";
    
  }

}
