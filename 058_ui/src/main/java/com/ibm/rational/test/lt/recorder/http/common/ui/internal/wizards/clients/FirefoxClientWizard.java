/*
 * Wizard for a Firefox recorder client with a single profile page. Init binds it to a
 * dialog-settings section named after the class. Finish saves the page's selector state and writes
 * the chosen profile into the client configuration.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.clients;

import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewClientWizard;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class FirefoxClientWizard extends NewClientWizard {

   private FirefoxConfigurationPage page;

   public void init(IWorkbench workbench, IStructuredSelection selection) {
      IDialogSettings pluginSettings = RecorderHttpCommonUiPlugin.getDefault()
            .getDialogSettings();
      // The section is keyed by the runtime class's simple name and is added on first use.
      IDialogSettings section = pluginSettings.getSection(getClass()
            .getSimpleName());
      if (section == null) {
         section = pluginSettings.addNewSection(getClass().getSimpleName());
      }
      setDialogSettings(section);
   }

   @Override
   public void addPages() {
      page = new FirefoxConfigurationPage();
      addPage(page);
      // Runs after addPage, so the page's getDialogSettings reaches the section set in init.
      page.loadDialogSettings();
   }

   @Override
   public boolean doPerformFinish() {
      // The selection is persisted before it is applied to the client configuration; finishing
      // always returns true.
      page.saveDialogSettings();
      page.applyClientConfiguration(getClientConfiguration());
      return true;
   }

}
