package com.ibm.rational.test.lt.ui.socket.wizards;

import com.ibm.rational.test.lt.ui.socket.Activator;

import org.eclipse.jface.wizard.WizardPage;

/**
 * Base class for organize wizard pages
 * @see SckOrganizeSendReceiveActionsWizard
 */
public abstract class AbstractSckOrganizePage extends WizardPage {

	/**
	 * Constructor
	 * 
	 * @param organizeWizard
	 *            The 'organize wizard' this page belongs to
	 * @param title
	 *            The page title
	 */
	protected AbstractSckOrganizePage(
			SckOrganizeSendReceiveActionsWizard organizeWizard,
			String title, String name) {
		super(name, title,
				Activator.getImageDescriptor("icons/wizban/organize_wiz.gif")); //$NON-NLS-1$
		this.organizeWizard = organizeWizard;
	}

	// Members
	protected SckOrganizeSendReceiveActionsWizard organizeWizard;

	/**
	 * @see org.eclipse.jface.wizard.IWizardPage#isPageComplete()
	 */
	@Override
	public boolean isPageComplete() {
		// A page the wizard reports as not needed always counts as complete, so an unused page
		// never blocks finishing. checkPage runs only for pages that are needed.
		if (organizeWizard.isPageNeeded(this)) {
			if (!checkPage())
				return false;
		}

		return true;
	}

	/**
	 * Checks the content of 'this'
	 * 
	 * @return true if the page content is valid
	 */
	abstract protected boolean checkPage();
}
