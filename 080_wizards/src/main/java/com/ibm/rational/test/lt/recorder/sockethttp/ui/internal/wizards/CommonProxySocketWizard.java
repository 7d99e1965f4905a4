/*
 * Hosts a single CommonProxySocketConfigurationPage. It binds the wizard to its own section of the
 * plugin's dialog settings, then creates the page and restores its stored choices. On finish it
 * hands the page's recorder configurations to the base wizard and then saves the page's settings.
 */
package com.ibm.rational.test.lt.recorder.sockethttp.ui.internal.wizards;

import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecordersWizard;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class CommonProxySocketWizard extends NewRecordersWizard {

  private CommonProxySocketConfigurationPage proxyRecorderOptionsPage;

  @Override
  public void init(IWorkbench workbench, IStructuredSelection selection) {
    // Settings are kept in a section of the plugin's dialog settings
    // named after the wizard class
    IDialogSettings pluginSettings = RecorderHttpCommonUiPlugin.getDefault().getDialogSettings();
    // The section name is the simple class name, "CommonProxySocketWizard"; it is created on first
    // use and reused on later runs.
    IDialogSettings wizardSettings = pluginSettings.getSection(getClass().getSimpleName());
    if (wizardSettings == null) {
      wizardSettings = pluginSettings.addNewSection(getClass().getSimpleName());
    }
    setDialogSettings(wizardSettings);
  }

  @Override
  public void addPages() {
    proxyRecorderOptionsPage = new CommonProxySocketConfigurationPage();
    addPage(proxyRecorderOptionsPage);
    proxyRecorderOptionsPage.loadDialogSettings();
  }

  @Override
  public boolean doPerformFinish() {
    // Configurations are read before the settings are saved, and finish always reports success,
    // even when the array is empty.
    setRecorderConfigurations(proxyRecorderOptionsPage.toRecorderConfigurations());
    proxyRecorderOptionsPage.saveDialogSettings();
    return true;
  }

}
