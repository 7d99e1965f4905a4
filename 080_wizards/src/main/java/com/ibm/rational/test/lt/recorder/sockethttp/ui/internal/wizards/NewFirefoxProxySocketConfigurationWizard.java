/*
 * Replaces the inherited wizard's page with FirefoxProxySocketConfigurationPage, built from the
 * inherited client name and proxy settings.
 */
package com.ibm.rational.test.lt.recorder.sockethttp.ui.internal.wizards;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers.NewFirefoxProxyConfigurationWizard;

/**
 * Wraps FirefoxProxySocketConfigurationPage into a wizard.
 */

public class NewFirefoxProxySocketConfigurationWizard extends NewFirefoxProxyConfigurationWizard {

  @Override
  public void addPages() {
    proxyPage = new FirefoxProxySocketConfigurationPage(getClientName(), browserProxySettings);
    addPage(proxyPage);

    // Stored choices are restored right after the page is added.
    proxyPage.loadDialogSettings();
  }
}
