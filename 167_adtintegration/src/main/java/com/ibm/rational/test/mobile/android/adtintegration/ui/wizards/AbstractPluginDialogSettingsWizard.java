package com.ibm.rational.test.mobile.android.adtintegration.ui.wizards;

import com.ibm.rational.test.mobile.android.adtintegration.Activator;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;

abstract public class AbstractPluginDialogSettingsWizard extends Wizard implements INewWizard {

	public AbstractPluginDialogSettingsWizard() {
		super();
	}

	/**
	 * Returns the dialog settings for the dialog.This is lazily loaded so
	 * always use this method to access it.
	 */
	public IDialogSettings getDialogSettings() {

		IDialogSettings ds = super.getDialogSettings();
		if (ds == null) {
			ds = loadDialogSettings();
		}
		return ds;
	}

	/**
	 * Load or create the dialog settings for the receiver.
	 * 
	 * @return IDialogSettings
	 */
	protected IDialogSettings loadDialogSettings() {

		// Each concrete wizard class gets its own section, named after the class, in the plug-in's
		// settings. This lets values persist across instances of the same wizard.
		IDialogSettings pds = Activator.getDefault().getDialogSettings();
		IDialogSettings ds = pds.getSection(getClass().getName());
		if (ds == null) {
			ds = pds.addNewSection(getClass().getName());
		}

		// Storing the section means later getDialogSettings calls return it without loading again.
		setDialogSettings(ds);
		return ds;
	}


}
