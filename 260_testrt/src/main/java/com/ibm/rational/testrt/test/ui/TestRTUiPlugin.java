package com.ibm.rational.testrt.test.ui;

import com.ibm.rational.testrt.test.codegen.CodeGenUtil;
import com.ibm.rational.testrt.test.run.LaunchTestSuite;
import com.ibm.rational.testrt.ui.dictionary.WindowListener;
import com.ibm.rational.testrt.ui.run.SaveDependenciesBeforeLaunchTestSuite;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main TestRTUi plugin class.
 */
public class TestRTUiPlugin extends AbstractUIPlugin {

  /**
   * Set in start and cleared in stop. getDefault returns null outside that window, and
   * getResourceString then throws a NullPointerException.
   */
  private static TestRTUiPlugin plugin;

  public static final String PLUGIN_ID = "com.ibm.rational.testrt.test.ui";

  /**
   * The id wrapped in angle brackets: "<com.ibm.rational.testrt.test.ui>".
   */
  public static final String TestRTUIDragDropId = "<" + PLUGIN_ID + ">";

  private WindowListener windowListener;

  @Override
  public void start(BundleContext context) throws Exception {
    super.start(context);
    // Published only after super.start has completed.
    plugin = this;

    windowListener = new WindowListener();
    // The program starts every plug-in before the workbench: it has no window then to listen to.
    if (PlatformUI.isWorkbenchRunning())
      getWorkbench().addWindowListener(windowListener);
    IPreferenceStore store = getPreferenceStore();
    // getBoolean yields false when this preference has never been set.
    CodeGenUtil.setInitCharArrayAsString(store.getBoolean("charArrayAsString@TestGen"));
    LaunchTestSuite.addListener(SaveDependenciesBeforeLaunchTestSuite.getInstance());
  }

  @Override
  public void stop(BundleContext context) throws Exception {
    // Undoes the registrations made in start.
    if (PlatformUI.isWorkbenchRunning())
      getWorkbench().removeWindowListener(windowListener);
    plugin = null;
    super.stop(context);
    LaunchTestSuite.removeListener(SaveDependenciesBeforeLaunchTestSuite.getInstance());
  }

  /**
   * Returns the shared instance.
   */
  public static TestRTUiPlugin getDefault() {
    return plugin;
  }

  /**
   * Returns the string from the plugin's resource bundle, or 'key' if not found.
   */
  public static String TR(String key) {
    return getResourceString(key);
  }

  /**
   * Returns the string from the plugin's resource bundle, or 'key' if not found.
   */
  public static String getResourceString(String key) {
    // Falls back to the key itself when there is no bundle or the bundle lacks the key, so a
    // missing entry never yields null.
    ResourceBundle bundle = Platform.getResourceBundle(getDefault().getBundle());
    try {
      return (bundle != null) ? bundle.getString(key) : key;
    } catch (MissingResourceException e) {
      return key;
    }
  }

  /**
   * Returns the plugin's resource bundle.
   */
  public ResourceBundle getResourceBundle() {
    return Platform.getResourceBundle(getDefault().getBundle());
  }
}
