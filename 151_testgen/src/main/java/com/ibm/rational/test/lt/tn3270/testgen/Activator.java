/*
 * Eclipse UI plug-in lifecycle class that shares its running instance through a static field and
 * loads two log-message resource bundles on demand. The instance is published in start and cleared
 * in stop. Each bundle getter caches a bundle once it is found. If a bundle is missing, the getter
 * returns null and tries the lookup again on the next call.
 */
package com.ibm.rational.test.lt.tn3270.testgen;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Basic and only activator class
 *
 */
public class Activator extends AbstractUIPlugin implements ILTPlugin {

  //The plug-in ID
  public static final String PLUGIN_ID = "com.ibm.rational.test.lt.tn3270.testgen"; //$NON-NLS-1$

  // The shared instance
  private static Activator plugin;
  
  /**
   * Stays null until a lookup succeeds.
   */
  private ResourceBundle nonTranslatableResourceBundle = null;
  private ResourceBundle translatableResourceBundle = null;
  
  /**
   * The constructor
   */
  public Activator() {
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
   */
  @Override
  public void start(BundleContext context) throws Exception {
    super.start(context);
    // Assigned only after super.start returns, so getDefault gives null before startup completes.
    plugin = this;

  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
   */
  @Override
  public void stop(BundleContext context) throws Exception {
    // Cleared before super.stop runs, so getDefault returns null while the plug-in shuts down.
    plugin = null;
    super.stop(context);
  }

  /**
   * Returns the shared instance
   */
  public static Activator getDefault() {
    return plugin;
  }

  /**
   * Return the non-translatable resource bundle 
   */
  public ResourceBundle getNonTranslatableResourceBundle() {
    if (nonTranslatableResourceBundle == null) {
      try {
        // Looks up PLUGIN_ID + ".NonTranslatableLogs" for the default locale.
        nonTranslatableResourceBundle = ResourceBundle.getBundle(PLUGIN_ID+".NonTranslatableLogs"); //$NON-NLS-1$
      } catch (MissingResourceException e) {
        // A missing bundle is not remembered, so the next call searches again.
        nonTranslatableResourceBundle = null;
      }
    }
    return nonTranslatableResourceBundle;
  }

  /**
   * Return the translatable resource bundle 
   */
  public ResourceBundle getTranslatableResourceBundle() {
    if (translatableResourceBundle == null) {
      try {
        // Looks up PLUGIN_ID + ".TranslatableLogs", using the same caching as the non-translatable
        // getter.
        translatableResourceBundle = ResourceBundle.getBundle(PLUGIN_ID+".TranslatableLogs"); //$NON-NLS-1$
      } catch (MissingResourceException e) {
        translatableResourceBundle = null;
      }
    }
    return translatableResourceBundle;
  }
  
}
