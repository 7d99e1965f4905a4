/*
 * Wizard that adds an executable client. It copies the program path, arguments, working directory
 * and console choice from its single options page into the client configuration, and then saves
 * the page's history. init gives the wizard a dialog settings section named after the class, and
 * the page reads and writes that section through the wizard.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.wizards.clients;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewClientWizard;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class NewExecutableClientWizard extends NewClientWizard {

	private NewExecutableClientOptionsPage optionsPage;

	@Override
	public void addPages() {
		optionsPage = new NewExecutableClientOptionsPage("ApplicationOptions");
		addPage(optionsPage);
		
		// Called after addPage, which attaches the page to this wizard, so the page's
		// getDialogSettings reaches the section set in init.
		optionsPage.loadDialogSettings();
	}

	@Override
	public boolean doPerformFinish() {
		ClientConfiguration configuration = getClientConfiguration();
		configuration.setString("path", optionsPage.getProgramLocation()); //$NON-NLS-1$
		configuration.setString("arguments", optionsPage.getProgramArguments()); //$NON-NLS-1$
		configuration.setString("workingDirectory", optionsPage.getWorkingDirectory()); //$NON-NLS-1$
		// One check box drives all three console stream flags.
		configuration.setBoolean("consoleErr", optionsPage.isConsoleEnabled()); //$NON-NLS-1$
		configuration.setBoolean("consoleOut", optionsPage.isConsoleEnabled()); //$NON-NLS-1$
		configuration.setBoolean("consoleIn", optionsPage.isConsoleEnabled()); //$NON-NLS-1$
		
		optionsPage.saveDialogSettings();
		
		return true;
	}
	
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		IDialogSettings pluginSettings = RecorderUiPlugin.getDefault().getDialogSettings();
		IDialogSettings section = pluginSettings.getSection(getClass().getSimpleName());
		// Created on first use so that later loads and saves share one section.
		if (section == null) {
			section = pluginSettings.addNewSection(getClass().getSimpleName());
		}
		setDialogSettings(section);
	}
}
