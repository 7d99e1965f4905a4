package com.ibm.rational.test.lt.ui.moeb.runwizardext;

import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.TargetSelection;

import org.eclipse.jface.wizard.IWizardPage;

public interface IAddRunWizardPage extends IRunWizardExtensionUI 
{
	/**
	 * Pages that give this position are added after the main page; a position of 0 puts them
	 * before it.
	 */
	static final public  int MAIN_PAGE_POSITION=100;
	/**
	 * perform and create a composite with extra run wizard page. 
	 */
	IWizardPage createWizardPage();
	
	/**
	 * @return position where to add it. 0 - before, MAIN_PAGE_POSITION after
	 */
	int getPagePosition(); 
	
	/**
	 * Set if the page is enabled or not.
	 */
	boolean isPageEnabled();
	
	// set the result into the extra run wizard page
	void setInput(TargetSelection targetSelection);
	
	// extension is notified that the finish button was pressed 
	void performFinish();  
	
	// extension is notified that the cancel button was pressed 
	void performCancel(); 
	
	/**
	 * Callers can use this to leave the page out of the wizard entirely.
	 */
	boolean shouldAdd();
	
	

	

}
