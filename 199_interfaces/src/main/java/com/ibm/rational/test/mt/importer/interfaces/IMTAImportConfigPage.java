/*
 * Contract for an import configuration page that builds its SWT controls under a parent, reports
 * its source settings, and accepts a hosting wizard page.
 */
package com.ibm.rational.test.mt.importer.interfaces;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface IMTAImportConfigPage {
	public Control createConfigPageControls(Composite parent);
	public IMTAImportSourceConfigSettings getConfigSettings();
	public void setWizardPage(IWizardPage wizardPage);
}
