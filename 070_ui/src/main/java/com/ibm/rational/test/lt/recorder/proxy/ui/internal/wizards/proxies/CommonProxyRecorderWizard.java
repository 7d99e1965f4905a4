/*
 * Wizard with a single common proxy page that loads its saved options when created. On finish it
 * replaces the wizard's recorder configurations with the one the page builds, then saves the
 * options back.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.wizards.proxies;

import com.ibm.rational.test.lt.recorder.proxy.ui.internal.ProxyUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecordersWizard;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * The CommonProxyRecorderWizard allows the user to create new proxy recorder
 * configurations.
 * 
 */
public class CommonProxyRecorderWizard extends NewRecordersWizard {

	private CommonProxyRecorderOptionsPage proxyRecorderOptionsPage;

	@Override
	public void init(IWorkbench workbench, IStructuredSelection unused) {
		IDialogSettings settings = ProxyUiPlugin.getDefault().getDialogSettings();
		// Each wizard class keeps its own settings section, keyed by its simple class name and
		// created on first use.
		IDialogSettings section = settings.getSection(getClass().getSimpleName());
		if (section == null) {
			section = settings.addNewSection(getClass().getSimpleName());
		}
		setDialogSettings(section);
	}

	public void addPages() {
		proxyRecorderOptionsPage = new CommonProxyRecorderOptionsPage();
		addPage(proxyRecorderOptionsPage);
		proxyRecorderOptionsPage.loadDialogSettings();
	}

	@Override
	public boolean doPerformFinish() {
		// Replaces any existing configurations instead of editing them, and always reports
		// success.
		setRecorderConfigurations(proxyRecorderOptionsPage.toRecorderConfigurations());
		proxyRecorderOptionsPage.saveDialogSettings();
		return true;
	}

}
