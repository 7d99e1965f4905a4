/*
 * Replaces the inherited wizard's page with IEProxySocketConfigurationPage, using the inherited
 * client name and proxy settings.
 */
package com.ibm.rational.test.lt.recorder.sockethttp.ui.internal.wizards;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers.NewIEProxyConfigurationWizard;

/**
 * Launches IEProxySocketConfigurationPage.
 */

public class NewIEProxySocketConfigurationWizard extends NewIEProxyConfigurationWizard {

  @Override
  public void addPages() {
    proxyPage = new IEProxySocketConfigurationPage(getClientName(), browserProxySettings);
    addPage(proxyPage);

    // The page's stored choices are restored once it is added.
    proxyPage.loadDialogSettings();
  }

}
