/*
 * Internet Explorer variant of the proxy wizard: it creates IEProxySettings in init and passes
 * them to the IE proxy page in addPages.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.IEProxySettings;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class NewIEProxyConfigurationWizard extends
      NewBrowserProxyConfigurationWizard {

   protected IEProxySettings browserProxySettings;

   @Override
   public void init(IWorkbench workbench, IStructuredSelection selection) {
      super.init(workbench, selection);
      // Must exist before addPages, which passes it to the page.
      this.browserProxySettings = new IEProxySettings();
   }

   @Override
   public void addPages() {
      proxyPage = new IEProxyConfigurationPage(getClientName(),
            browserProxySettings);
      addPage(proxyPage);
      // Called after addPage, so the page already belongs to this wizard when it restores
      // settings.
      proxyPage.loadDialogSettings();
   }
}
