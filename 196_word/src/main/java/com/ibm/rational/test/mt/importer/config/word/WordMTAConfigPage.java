package com.ibm.rational.test.mt.importer.config.word;

import com.ibm.rational.test.mt.importer.interfaces.IMTAImportConfigPages;
import com.ibm.rational.test.mt.importer.interfaces.IMTAImportSourceConfigSettings;
import com.ibm.rational.test.mt.importer.interfaces.MTAImportSourceConfigSettings;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Adapts WordFileConfigPage to the import wizard's config page interface.
 */
public class WordMTAConfigPage implements IMTAImportConfigPages{
	WordFileConfigPage m_configPage = new WordFileConfigPage();
	
	
	/** Set the wizard page.
	 * @param page the IWizard Page
	 */
	public void setWizardPage(IWizardPage page){
		m_configPage.setWizardPage(page);
	}

	/** Create the controls on the provided composite.
	 * @param parent a composite
	 */	public Control createConfigPageControls(Composite parent){
		m_configPage.createControl(parent);
		return m_configPage.getControl();
	}

	/** Retrieve the settings data from the dialog.
	 * @return the config settings.
	 */	public IMTAImportSourceConfigSettings getConfigSettings(){
		MTAImportSourceConfigSettings settings = new MTAImportSourceConfigSettings();

		// Any exception while reading the list, such as a call made before
		// createConfigPageControls, makes this return null, so callers must check for null.
		try{
			m_configPage.addConfigProperties(settings);
		}
			
		catch(Exception e)
		{
		
			return null;
		}
		
		return settings;
	}
}
