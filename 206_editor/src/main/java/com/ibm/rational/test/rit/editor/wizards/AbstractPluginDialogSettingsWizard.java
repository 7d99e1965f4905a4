/*
 * Gives each concrete wizard its own persistent dialog-settings section inside the plugin's
 * settings, named after the subclass's class name and created on first use. getDialogSettings
 * loads the section only while none is set yet, and setDialogSettings keeps it for later calls.
 */
package com.ibm.rational.test.rit.editor.wizards;

import com.ibm.rational.test.rit.editor.RITActivator;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;

public abstract class AbstractPluginDialogSettingsWizard extends Wizard implements INewWizard {
	@Override
	public IDialogSettings getDialogSettings() {
		IDialogSettings ds = super.getDialogSettings();
		if (ds == null) {
			ds = loadDialogSettings();
		}
		return ds;
	}

	protected IDialogSettings loadDialogSettings() {
		IDialogSettings pds = RITActivator.getDefault().getDialogSettings();
		IDialogSettings ds = pds.getSection(this.getClass().getName());
		if (ds == null) {
			ds = pds.addNewSection(this.getClass().getName());
		}
		setDialogSettings(ds);
		return ds;
	}
}
