/*
 * Wizard that adds one options page and, on finish, writes that page's options into the client
 * configuration from the base class. init binds the wizard to a dialog-settings section named
 * after the class, creating it the first time.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.wizards.clients;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewClientWizard;
import com.ibm.rational.test.lt.recorder.ui.wizards.clients.NewApplicationClientOptionsPage;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * This wizard is responsible for creating a new application recording client from
 * the workbench.
 */
public class NewApplicationClientWizard extends NewClientWizard {
	private NewApplicationClientOptionsPage optionsPage;

	@Override
	public void addPages() {
		optionsPage = new NewApplicationClientOptionsPage("ApplicationOptions");
		addPage(optionsPage);
		// Loads the page's remembered options right after the page is added.
		optionsPage.loadDialogSettings();
	}

	@Override
	public boolean doPerformFinish() {
		ClientConfiguration configuration = getClientConfiguration();
		optionsPage.applyOptions(configuration);

		// Options are saved only on finish, after they have been applied.
		optionsPage.saveDialogSettings();
		return true;
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		IDialogSettings pluginSettings = RecorderUiPlugin.getDefault().getDialogSettings();
		IDialogSettings section = pluginSettings.getSection(getClass().getSimpleName());
		// getSection returns null on first use, so the section is created; later runs reuse it.
		if(section == null) {
			section = pluginSettings.addNewSection(getClass().getSimpleName());
		}
		setDialogSettings(section);
	}
}
