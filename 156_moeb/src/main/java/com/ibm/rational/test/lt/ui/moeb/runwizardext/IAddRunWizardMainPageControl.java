package com.ibm.rational.test.lt.ui.moeb.runwizardext;

import org.eclipse.swt.widgets.Composite;

/**
 * Interface for extending run wizard main page
 */
public interface IAddRunWizardMainPageControl extends IRunWizardExtensionUI {
	/**
	 * Build the interface
	 * @param mainPage
	 * @param parent
	 */
	void createExtraControlForMainRunWizaPage(IRunWizardMainPage mainPage, Composite parent);

	/**
	 * Finish has been pushed
	 */
	void performFinish();

	/**
	 * Cancel has been pushed
	 */
	void performCancel();
	
	/**
	 * @return error message
	 */
	String setControlComplete();
}
