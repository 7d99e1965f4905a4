/*
 * Stand-in for CDT's managed build UI (org.eclipse.cdt.managedbuilder.ui, which Maven Central
 * lacks): a page that a plug-in adds to CDT's New Project wizard; it is complete when its own
 * settings are.
 */
package org.eclipse.cdt.managedbuilder.ui.wizards;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;

public abstract class MBSCustomPage implements IWizardPage {

	protected String pageID;

	private IWizard wizard;
	private IWizardPage previousPage;

	protected abstract boolean isCustomPageComplete();

	public boolean isPageComplete() {
		return isCustomPageComplete();
	}

	public IWizard getWizard() {
		return wizard;
	}

	public void setWizard(IWizard wizard) {
		this.wizard = wizard;
	}

	public IWizardPage getNextPage() {
		return wizard == null ? null : wizard.getNextPage(this);
	}

	public IWizardPage getPreviousPage() {
		return previousPage;
	}

	public void setPreviousPage(IWizardPage page) {
		previousPage = page;
	}
}
