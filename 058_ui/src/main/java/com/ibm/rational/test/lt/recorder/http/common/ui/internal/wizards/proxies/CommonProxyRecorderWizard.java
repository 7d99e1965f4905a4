/*
 * Creates proxy recorders from a single CommonProxyRecorderOptionsPage. The page's saved settings
 * are loaded when it is added. On finish, its options are turned into recorder configurations
 * before the settings are saved back.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.proxies;

import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecordersWizard;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard to create proxy recorders
 *
 */
public class CommonProxyRecorderWizard extends NewRecordersWizard {
	private CommonProxyRecorderOptionsPage proxyRecorderOptionsPage;

	/**
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// Settings live in a section named after the class's simple name, created on first use, so
		// values persist between runs of this wizard.
		IDialogSettings pluginSettings = RecorderHttpCommonUiPlugin.getDefault().getDialogSettings();
		IDialogSettings section = pluginSettings.getSection(getClass().getSimpleName());
		if(section == null) {
			section = pluginSettings.addNewSection(getClass().getSimpleName());
		}
		setDialogSettings(section);
	}

	@Override
	public void addPages() {
		proxyRecorderOptionsPage = new CommonProxyRecorderOptionsPage();
		addPage(proxyRecorderOptionsPage);
		// Settings are loaded after addPage, so the page already belongs to this wizard when it
		// reads them.
		proxyRecorderOptionsPage.loadDialogSettings();
	}

	@Override
	public boolean doPerformFinish() {
		// Finishing never fails here: the configurations are handed over first, and then the page
		// saves its settings.
		setRecorderConfigurations(proxyRecorderOptionsPage.toRecorderConfigurations());
		proxyRecorderOptionsPage.saveDialogSettings();

		return true;
	}
}
