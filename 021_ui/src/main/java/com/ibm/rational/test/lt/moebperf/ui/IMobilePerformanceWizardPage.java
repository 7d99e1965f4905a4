package com.ibm.rational.test.lt.moebperf.ui;

import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.TargetSelection;
import com.ibm.rational.test.lt.ui.moeb.runwizardext.IRunWizardMainPage;

import java.util.List;

/**
 * Callbacks available to sections: the page completeness recheck, the main page, and the current
 * mobile web targets.
 */
public interface IMobilePerformanceWizardPage {
	/**
	 * Return the run wizard's main page
	 */
	public IRunWizardMainPage getMainPage();

	
	/**
	 * @param display_error
	 *            whether the error message is shown on the page
	 */
	public void checkPageComplete(boolean display_error);

	/**
	 * @return the selected mobile web targets
	 */
	public List<TargetSelection> getSelectedMobileWebTargets();


}
