/*
 * Base wizard for browser proxy recorder clients. It binds the wizard to a dialog-settings section
 * named after the concrete class. On finish it turns the page held in proxyPage into recorder
 * configurations and client configuration values. Subclasses must set proxyPage in addPages.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers;

import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecorderClientWizard;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class NewBrowserProxyConfigurationWizard extends
      NewRecorderClientWizard {

   /**
    * Assigned by subclasses in addPages; doPerformFinish dereferences it.
    */
   protected BrowserProxyConfigurationPage proxyPage;

   @Override
   public void init(IWorkbench workbench, IStructuredSelection selection) {
      IDialogSettings pluginSettings = RecorderHttpCommonUiPlugin.getDefault().getDialogSettings();
      // The section key is the runtime class's simple name, so each concrete wizard keeps separate
      // settings; it is created the first time it is missing.
      IDialogSettings section = pluginSettings.getSection(getClass().getSimpleName());
      if (section == null) {
         section = pluginSettings.addNewSection(getClass().getSimpleName());
      }
      setDialogSettings(section);
   }

   @Override
   public boolean doPerformFinish() {
      // The order of steps is recorder configurations, then client configuration, then persisting
      // the page's dialog settings; finishing always reports success.
      setRecorderConfigurations(proxyPage.toRecorderConfigurations());
      proxyPage.toClientConfiguration(getClientConfiguration());
      proxyPage.saveDialogSettings();
      return true;
   }

   protected String getClientName() {
      // The label shown on the page is looked up from the client configuration's type.
      String ctype = getClientConfiguration().getType();
      return RecorderUi.getClientTypeLabel(ctype);
   }

}
