/*
 * Keeps the bundle activator as a static singleton between start and stop. It also offers helpers
 * that wrap a message or Throwable in an IStatus tagged with PLUGIN_ID and write it to the bundle
 * log at error, warning or info severity.
 */
package com.ibm.rational.test.lt.recorder.compatibility.internal;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class RecorderCompatibilityPlugin extends AbstractUIPlugin
{
  public final static String PLUGIN_ID = "com.ibm.rational.test.lt.recorder.compatibility";
  private static RecorderCompatibilityPlugin plugin;

  @Override
  public void start(BundleContext context) throws Exception
  {
    super.start(context);
    // Assigned only after super.start succeeds, so getDefault returns null before start and after
    // stop, while the upgrade classes dereference it directly.
    plugin = this;
  }

  @Override
  public void stop(BundleContext context) throws Exception
  {
    plugin = null;
    super.stop(context);
  }

  public static RecorderCompatibilityPlugin getDefault()
  {
    return plugin;
  }
  
  public void logError(String msg)
  {
    IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, msg);
    getLog().log(status);
  }

  public void logError(String msg, Throwable t)
  {
    IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, msg, t);
    getLog().log(status);
  }

  public void logError(Throwable t)
  {
    IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, Messages.PLUGIN_UNEXPECTED_EXCEPTION, t);
    getLog().log(status);
  }

  /**
   * Uses INFO severity, since the status written has no separate debug level.
   */
  public void logDebug(String msg)
  {
    IStatus status = new Status(IStatus.INFO, PLUGIN_ID, msg);
    getLog().log(status);
  }

  public void logWarning(String msg)
  {
    IStatus status = new Status(IStatus.WARNING, PLUGIN_ID, msg);
    getLog().log(status);
  }
}
