package com.ibm.rational.test.lt.ui.citrix.common.pages;

import com.ibm.rational.test.lt.ui.citrix.util.StatusUtils;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;

/**
 * Represents a Wizard Page capable to validate itself and show the result in
 * its description label like an "error message"
 * 
 * Return code is : ERROR : 4 , WARNING : 2 , INFO : 1 , OK : dont care (default
 * 0) , CANCEL : 8
 * 
 * Unless muted, the most severe status is shown: errors as error message,
 * lower severities as message. The given type is the severity from which the
 * page is reported invalid.
 * 
 */
public abstract class StatusWizardPage extends WizardPage {

	public StatusWizardPage(String pageName) {
		super(pageName);
	}

	public StatusWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	/**
	 * This method should be implemented to generates a collection of IStatus
	 * that analyse the "current state" of the page.
	 * 
	 * @return the list of analysis.
	 */
	
	protected abstract IStatus[] analysePage();

	/**
	 * Shows no message at all and reports the page invalid only from ERROR severity upward.
	 */
	public boolean validatePage() {
		return validatePage(true, IStatus.ERROR);
	}

	public boolean validatePage(boolean mute) {
		return validatePage(mute, IStatus.ERROR);
	}

	/**
	 * Both messages are cleared first so that text from an earlier run never stays once the status
	 * improves. The page is valid while the most severe status stays below type. For example, with
	 * type WARNING (2), an INFO (1) result is valid and a WARNING (2) result is invalid.
	 */
	public boolean validatePage(boolean mute, int type) {
		boolean result = true;

		setErrorMessage(null);
		setMessage(null);

		IStatus status = StatusUtils.findMostSevere(analysePage());

		// CANCEL (8) is above ERROR (4), so it is shown as an error message too. When muted or OK,
		// the description is shown as the message instead.
		if (!mute && status.getSeverity() >= IStatus.ERROR)
			setErrorMessage(status.getMessage());

		else if (!mute && status.getSeverity() > IStatus.OK)
			setMessage(status.getMessage(), status.getSeverity());
		else
			setMessage(getDescription());

		if (status.getSeverity() < type)
			result = true;
		else
			result = false;
		return result;
	}

}
