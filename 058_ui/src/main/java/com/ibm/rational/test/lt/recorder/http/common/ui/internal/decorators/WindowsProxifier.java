/*
 * Points the Windows Internet proxy settings at a port through WindowsUtil, then later puts the
 * saved settings back. proxify records the previous per-user mode, enable flag, server, override
 * list, auto-config URL and two binary connection settings into fields, then writes the new
 * values. unproxify writes those fields back, so it depends on an earlier proxify call on the same
 * instance.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators;

import com.ibm.rational.test.lt.recorder.proxy.ui.util.WindowsUtil;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class WindowsProxifier implements IProxifier
{
  private boolean previousProxySettingsPerUser;
  private boolean previousProxyEnable;
  private String previousProxyServerValue;
  private String previousProxyOverride;
  private String previousAutoConfigURL;
  private byte []previousDefaultConnectionSettings;
  private byte []previousSavedLegacySettings;
  private String registryValue;

  public WindowsProxifier(String registryValue)
  {
    this.registryValue = registryValue;
  }

  @Override
  public IStatus proxify(int p)
  {
    previousProxySettingsPerUser = WindowsUtil.getProxySettingsPerUser();
    // Per-user mode is switched on and then read back. If it still reads off, an error is returned
    // before any other setting is saved or changed.
    if (!previousProxySettingsPerUser) {
      WindowsUtil.setProxySettingsPerUser(1);
      boolean newValue = WindowsUtil.getProxySettingsPerUser();
      // The per-user mode could not be set (the user is probably not a local
      // administrator); signal that the proxy settings could not be applied.
      if (!newValue) {
        return koStatus(DecoratorMessages.BROWSER_FAILED_TO_SET_USER_MODE);
      }
    }

    // The snapshot is taken only after the mode check, so these are the values unproxify restores.
    previousProxyEnable = WindowsUtil.getProxyEnable();
    previousProxyServerValue = WindowsUtil.getProxyServer();
    previousProxyOverride = WindowsUtil.getProxyOverride();
    previousAutoConfigURL = WindowsUtil.getAutoConfigURL();
    previousDefaultConnectionSettings = WindowsUtil.getDefaultConnectionSettings();
    previousSavedLegacySettings = WindowsUtil.getSavedLegacySettings();

    // The bypass list and the auto-config URL are cleared, and the server becomes registryValue
    // plus the port, such as a prefix followed by 8080.
    WindowsUtil.setProxyOverride(null);
    WindowsUtil.setProxyServer(registryValue + p);
    WindowsUtil.setProxyEnable(true);
    WindowsUtil.setAutoConfigURL(null);

    return okStatus();
  }

  @Override
  public IStatus unproxify()
  {
    WindowsUtil.setAutoConfigURL(previousAutoConfigURL);
    WindowsUtil.setProxyOverride(previousProxyOverride);
    WindowsUtil.setProxyServer(previousProxyServerValue);
    WindowsUtil.setProxyEnable(previousProxyEnable);
    // Restore the binary connection settings as well
    WindowsUtil.setDefaultConnectionSettings(previousDefaultConnectionSettings);
    WindowsUtil.setSavedLegacySettings(previousSavedLegacySettings);

    // Per-user mode is turned off again only if proxify found it off. If it still reads on, the
    // settings are refreshed anyway and an error is returned.
    if (!previousProxySettingsPerUser) {
      WindowsUtil.setProxySettingsPerUser(0);
      boolean newValue = WindowsUtil.getProxySettingsPerUser();
      if (newValue) {
        // Machine mode could not be restored
        WindowsUtil.refreshInetSettings();
        return koStatus(DecoratorMessages.BROWSER_FAILED_TO_SET_MACHINE_MODE);
      }
    }

    WindowsUtil.refreshInetSettings();

    return okStatus();
  }

  private final IStatus okStatus()
  {
    return new Status(IStatus.OK, "com.ibm.rational.test.lt.recorder.http.common.ui", null);
  }

  private final IStatus koStatus(String message)
  {
    return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.http.common.ui", message);
  }
}
