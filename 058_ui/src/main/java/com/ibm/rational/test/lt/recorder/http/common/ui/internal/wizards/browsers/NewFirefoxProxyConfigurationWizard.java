/*
 * Firefox variant of the proxy wizard: it creates FirefoxProxySettings in init and hands that
 * object to the Firefox proxy page built in addPages.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.FirefoxProxySettings;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class NewFirefoxProxyConfigurationWizard extends
      NewBrowserProxyConfigurationWizard {

   protected FirefoxProxySettings browserProxySettings;

   @Override
   public void init(IWorkbench workbench, IStructuredSelection selection) {
      super.init(workbench, selection);
      // Created after the superclass binds the settings section; addPages uses this object, so
      // init must run first.
      this.browserProxySettings = new FirefoxProxySettings();
   }

   @Override
   public void addPages() {
      proxyPage = new FirefoxProxyConfigurationPage(getClientName(),
            browserProxySettings);
      addPage(proxyPage);
      // Loading happens after addPage, so the page is already attached to this wizard.
      proxyPage.loadDialogSettings();
   }
}
