package com.ibm.rational.test.mt.importer.interfaces;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Supplies an importer's settings page controls; getConfigSettings returns the type
 * IMTAImportSource.Initialize accepts.
 */
public interface IMTAImportConfigPages
{
	// Set our parent wizard page
	public void setWizardPage(IWizardPage wpPage);
	// Create our configuration settings page controls
	public Control createConfigPageControls(Composite cParent);
	
	// This method will return the settings set by the user in the configuration page. 
	public IMTAImportSourceConfigSettings getConfigSettings();
}
