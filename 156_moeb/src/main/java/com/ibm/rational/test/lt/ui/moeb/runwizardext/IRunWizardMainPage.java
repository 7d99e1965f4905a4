package com.ibm.rational.test.lt.ui.moeb.runwizardext;

import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.TargetSelection;

/**
 * Service for robot wizard
 * 
 */
public interface IRunWizardMainPage  {

	/**
	 * Page name that identifies the main page among the wizard pages.
	 */
	static public String MAIN_PAGE_NAME="runWizardMainPage"; 

	TargetSelection getResult();

	void setPageComplete(boolean b);

	/**
	 * Checks the page's choices (and those of the controls that extensions add to it) and sets
	 * whether the page is complete.
	 * @param display_error whether a problem found is shown as the page's error message
	 */
	void checkPageComplete(boolean display_error);

	void setErrorMessage(String msg);

	void setMessage(String msg, int messageType);

	void setDescription(String msg);
	
	/**
	 * @return true if the current mobile application is native
	 */
	boolean isNativeMobileApp();
	
	/**
	 * @return true if it is a UI test
	 */
	public boolean isUITest();

	/**
	 * @return if tests can run in parallel
	 */
	default boolean isParallelEnabled(){
		// Implementations that do not override this report that tests cannot run in parallel.
		return false;
	}
}
