package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;

public abstract class AbstractPluginDialogSettingsWizard extends Wizard implements INewWizard
{
	/**
	 * Get our dialog settings.
	 * @return An IDialogSettings in which this Wizard can persist some state. This is our own section, it is NOT shared by others.
	 */
	public IDialogSettings getDialogSettings()
	{
		// The settings are built only on the first call; later calls get back the same section
		// that setDialogSettings stored.
		IDialogSettings ds = super.getDialogSettings();
		if (ds == null)
			ds = loadDialogSettings();
		return ds;
	}
	
	protected IDialogSettings loadDialogSettings()
	{
		IDialogSettings pds = MobileWebUiPlugin.getDefault().getDialogSettings();
		// The section is keyed by the concrete subclass name, so each wizard class keeps its own
		// state; it is created on first use.
		IDialogSettings ds = pds.getSection(this.getClass().getName());
		if (ds == null)
			ds = pds.addNewSection(this.getClass().getName());
		setDialogSettings(ds);
		return ds;
	}
}
