/*
 * Callbacks through which a composite reports, naming itself, whether its page is complete and
 * which error message to show.
 */
package com.ibm.rational.testrt.ui.wizards.activitymode;

import org.eclipse.swt.widgets.Composite;

public interface IActivityTestCreationCompositeListener {
	
	public void setPageComplete(Composite composite, boolean pageComplete);
	public void setErrorMessage(Composite composite, String errorMessage);
}
