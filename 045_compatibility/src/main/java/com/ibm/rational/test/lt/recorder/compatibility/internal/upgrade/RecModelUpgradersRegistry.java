/*
 * Collects the message upgraders contributed to the recmodelUpgrader extension point when the
 * registry is constructed. Each trace message is matched to one of them by protocol, vendor and
 * version. An upgrader is initialized lazily, on its first match, with the shared output stream,
 * configuration and log. After conversion, completeUsedUpgraders finishes only the upgraders that
 * were used, and getLowestInitialTime combines their start times. The legacy element upgrader is
 * looked up separately, straight from the extension registry, on each call.
 */
package com.ibm.rational.test.lt.recorder.compatibility.internal.upgrade;

import com.ibm.rational.test.lt.recorder.compatibility.internal.IRecElementUpgrader;
import com.ibm.rational.test.lt.recorder.compatibility.internal.RecorderCompatibilityPlugin;
import com.ibm.rational.test.lt.recorder.compatibility.upgrade.IMsgUpgrader;
import com.ibm.rational.test.lt.recorder.compatibility.upgrade.IRecModelUpgradeLog;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.trace.Msg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Manager for upgraders
 */
public class RecModelUpgradersRegistry
{
  private static class Upgrader
  {
    public String vendor;
    public String protocol;
    public String version;
    public IMsgUpgrader upgrader;
    /**
     * Set once initializeUpgrade has run for this registry instance; it gates both completion and
     * the initial time lookup.
     */
    public boolean initialized;
  }
  
  private List<Upgrader> upgraders = new ArrayList<Upgrader>();
  private IRecModelUpgradeLog log;
  
  public RecModelUpgradersRegistry(IRecModelUpgradeLog log)
  {
    this.log = log;
    load();
  }
  
  private void load()
  {
    IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(RecorderCompatibilityPlugin.PLUGIN_ID, "recmodelUpgrader");
    IExtension[] extensions = ep.getExtensions();
    for(IExtension ext : extensions)
      load(ext);
  }

  private void load(IExtension ext)
  {
    IConfigurationElement[] elements = ext.getConfigurationElements();
    for(IConfigurationElement elem : elements)
    {
      if ("upgrader".equals(elem.getName()))
      {
        try
        {
          Upgrader u = new Upgrader();
          u.upgrader = (IMsgUpgrader) elem.createExecutableExtension("class");
          u.vendor = elem.getAttribute("vendor");
          u.protocol = elem.getAttribute("protocol");
          u.version = elem.getAttribute("version");
          upgraders.add(u);
        }
        // Do not stop on class definition and execution errors
        catch (Throwable t) // NOSONAR
        {
          RecorderCompatibilityPlugin.getDefault().logError("A Msg upgrader extension class could not be loaded", t);
        }
      }
      else if (!"legacyUpgrader".equals(elem.getName()))
        RecorderCompatibilityPlugin.getDefault().logWarning("An invalid syntax was found in registry extension " + ext.getExtensionPointUniqueIdentifier());
    }
  }

  public IMsgUpgrader getUpgrader(Msg msg, IPacketOutputStream writer, RecordingSessionConfiguration configuration) throws IOException
  {
    for (Upgrader u : upgraders)
    {
      // The first registered upgrader whose three attributes all equal the message's wins, and
      // later duplicates are never consulted.
      if (u.protocol.equals(msg.getProtocol()) && u.vendor.equals(msg.getVendor()) && u.version.equals(msg.getVersion()))
      {
        if (! u.initialized)
        {
          u.upgrader.initializeUpgrade(writer, configuration, log);
          u.initialized = true;
        }
        return u.upgrader;
      }
    }
    return null;
  }
  
  public void completeUsedUpgraders(IPacketOutputStream writer, RecordingSessionConfiguration configuration) throws IOException
  {
    for (Upgrader u : upgraders)
    {
      if (u.initialized)
        u.upgrader.completeUpgrade(writer, configuration);
    }
  }

  public long getLowestInitialTime()
  {
    // Starts from the current time and ignores zero, so upgraders reporting 0 and 1000 give 1000,
    // and with no upgrader used the result is simply now.
    long min = System.currentTimeMillis();
    for (Upgrader u : upgraders)
    {
      if (u.initialized)
      {
        long time = u.upgrader.getRecordingInitialTime();
        if (time != 0 && time < min)
          min = time;
      }
    }
    return min;
  }
  
  public IRecElementUpgrader getLegacyUpgrader()
  {
    IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(RecorderCompatibilityPlugin.PLUGIN_ID, "recmodelUpgrader");
    IExtension[] extensions = ep.getExtensions();
    for(IExtension ext : extensions)
    {
      IConfigurationElement[] elements = ext.getConfigurationElements();
      for(IConfigurationElement elem : elements)
      {
        if ("legacyUpgrader".equals(elem.getName()))
        {
          try
          {
            // Returns the first legacyUpgrader that can be created, as a new instance on each
            // call; one that fails is logged and the search continues, ending in null if none
            // succeeds.
            return (IRecElementUpgrader) elem.createExecutableExtension("class");            
          }
          catch (CoreException e)
          {
            RecorderCompatibilityPlugin.getDefault().logError(e);
          }
        }
      }
    }
    return null;
  }
}
