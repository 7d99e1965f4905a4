/*
 * Keeps the running plugin instance in a static field: start stores it after the superclass
 * starts, stop clears it before the superclass stops, so getDefault returns the instance only
 * between those calls and null otherwise.
 */
package com.ibm.rational.test.rtw.rft.launch;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class FtLaunchActivator extends AbstractUIPlugin {
  public static final String PLUGIN_ID = "com.ibm.rational.test.rtw.rft.launch"; //$NON-NLS-1$
  
  private static FtLaunchActivator plugin;

  public void start (BundleContext context) throws Exception {
    super.start(context);
    setFtLaunchPlugin( this );
  }

  private static void setFtLaunchPlugin (FtLaunchActivator ftLaunchActivator)
  {
    plugin = ftLaunchActivator;
  }

  public void stop (BundleContext context) throws Exception {
    // Clearing first means getDefault already returns null while the superclass shuts down.
    setFtLaunchPlugin(null);
    super.stop(context);
  }

  public static FtLaunchActivator getDefault() {
    return plugin;
  }



}
