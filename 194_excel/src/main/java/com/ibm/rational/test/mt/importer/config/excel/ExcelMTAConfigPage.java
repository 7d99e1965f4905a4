/*
 * Wraps one ExcelFileConfigPage, created with this object, and forwards the wizard page, control
 * creation and settings collection to it. Each getConfigSettings call builds a new settings
 * object.
 */
package com.ibm.rational.test.mt.importer.config.excel;

import com.ibm.rational.test.mt.importer.interfaces.IMTAImportConfigPage;
import com.ibm.rational.test.mt.importer.interfaces.IMTAImportSourceConfigSettings;
import com.ibm.rational.test.mt.importer.interfaces.MTAImportSourceConfigSettings;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ExcelMTAConfigPage implements IMTAImportConfigPage{
	
	 ExcelFileConfigPage m_excelConfigPage = new ExcelFileConfigPage();

	public ExcelMTAConfigPage() {
		super();
	}

	public void setWizardPage(IWizardPage wp)
	{
		m_excelConfigPage.setWizardPage(wp);
	}
	public Control createConfigPageControls(Composite parent) {
		m_excelConfigPage.createControl(parent);
		// The control is read back from the wrapped page after createControl has built it.
		return m_excelConfigPage.getControl();
	}
	public IMTAImportSourceConfigSettings getConfigSettings() {
		MTAImportSourceConfigSettings settings = new MTAImportSourceConfigSettings();
		// The wrapped page fills the fresh settings object with its properties.
		m_excelConfigPage.addConfigProperties(settings);
		return settings;
	}
}
