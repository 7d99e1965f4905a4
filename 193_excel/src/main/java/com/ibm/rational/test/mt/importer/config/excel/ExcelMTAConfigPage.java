/*
 * Adapts ExcelFileConfigPage to the IMTAImportConfigPages interface by delegating wizard-page
 * setup and control creation to it. setWizardPage must come before createConfigPageControls, since
 * building the controls updates the page's status. getConfigSettings reads the file list as it
 * stands at call time.
 */
package com.ibm.rational.test.mt.importer.config.excel;

import com.ibm.rational.test.mt.importer.interfaces.IMTAImportConfigPages;
import com.ibm.rational.test.mt.importer.interfaces.IMTAImportSourceConfigSettings;
import com.ibm.rational.test.mt.importer.interfaces.MTAImportSourceConfigSettings;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ExcelMTAConfigPage implements IMTAImportConfigPages {
	
	ExcelFileConfigPage m_excelConfigPage;
	
	public ExcelMTAConfigPage ()
	{
		m_excelConfigPage = new ExcelFileConfigPage();
	}

	public void setWizardPage(IWizardPage page) {
		m_excelConfigPage.setWizardPage(page);
	}

	public Control createConfigPageControls(Composite container) {
		m_excelConfigPage.createControl(container);
		return m_excelConfigPage.getControl();
	}
	
	/**
	 * Each call returns a new settings object holding only the FileSource property from the
	 * current list.
	 */
	public IMTAImportSourceConfigSettings getConfigSettings () {
		IMTAImportSourceConfigSettings configSettings = new MTAImportSourceConfigSettings();

		m_excelConfigPage.addConfigProperties(configSettings);
		
		return configSettings;

	}

}
