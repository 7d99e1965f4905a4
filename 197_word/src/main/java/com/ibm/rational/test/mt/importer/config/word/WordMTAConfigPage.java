/*
 * Adapts one Word file configuration page to the import config page interface, passing it the
 * wizard page and parent composite and copying its properties into new settings.
 */
package com.ibm.rational.test.mt.importer.config.word;

import com.ibm.rational.test.mt.importer.interfaces.IMTAImportConfigPage;
import com.ibm.rational.test.mt.importer.interfaces.IMTAImportSourceConfigSettings;
import com.ibm.rational.test.mt.importer.interfaces.MTAImportSourceConfigSettings;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class WordMTAConfigPage implements IMTAImportConfigPage {

	WordFileConfigPage m_configPage = new WordFileConfigPage();

	public void setWizardPage(IWizardPage page) {
		m_configPage.setWizardPage(page);
	}

	public Control createConfigPageControls(Composite parent) {
		m_configPage.createControl(parent);
		return m_configPage.getControl();
	}

	public IMTAImportSourceConfigSettings getConfigSettings() {
		MTAImportSourceConfigSettings cs = new MTAImportSourceConfigSettings();
		try {
			m_configPage.addConfigProperties(cs);
		} catch (Exception x) {
			// Any exception while adding properties yields null instead of partly filled settings,
			// so callers must handle a null result.
			return null;
		}
		return cs;
	}
}
