package com.ibm.rational.test.lt.recorder.ui.wizards;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public abstract class SubWizard extends Wizard {

	private IWizard parentWizard;
	private IWizardPage nextPage;
	
	private boolean performFinishSucceeded = false;

	public final void setParentWizard(IWizard parentWizard) {
		this.parentWizard = parentWizard;
	}
	
	public final void setNextPage(IWizardPage nextPage) {
		this.nextPage = nextPage;
	}

	public final boolean canFinish() {
		return parentWizard != null ? parentWizard.canFinish() : canFinishThisWizard();
	}

	public final boolean performCancel() {
		return parentWizard != null ? parentWizard.performCancel() : doPerformCancel();
	}

	public final boolean performFinish() {
		// Once a finish has succeeded, further calls return true without running the finish logic
		// again.
		if(performFinishSucceeded) {
			return true;
		}
		// When a parent is set, finishing is delegated to the parent and doPerformFinish is
		// skipped.
		boolean ret = parentWizard != null ? parentWizard.performFinish() : doPerformFinish();
		if(ret) {
			performFinishSucceeded = true;
		}
		return ret;
	}

	public final IWizardPage getNextPage(IWizardPage page) {
		IWizardPage ret = getNextPageForThisWizard(page);
		// When this wizard has no further page, flow continues at the page given to setNextPage,
		// else at the page that the parent gives after this wizard.
		if(ret == null) {
			ret = getPageAfterThisWizard();
		}
		return ret;
	}

	private IWizardPage getPageAfterThisWizard() {
		if(nextPage != null || !(parentWizard instanceof SubWizard)) {
			return nextPage;
		}
		return ((SubWizard) parentWizard).getNextPageForThisWizard(this);
	}

	public abstract boolean doPerformFinish();

	public boolean canFinishThisWizard() {
		return super.canFinish();
	}

	public boolean doPerformCancel() {
		return true;
	}

	public IWizardPage getNextPageForThisWizard(IWizardPage page) {
		return super.getNextPage(page);
	}

	/**
	 * The page that follows the last page of a sub-wizard of this wizard; by default the page
	 * after this wizard: the one given to setNextPage, else the one that the parent gives.
	 */
	public IWizardPage getNextPageForThisWizard(IWizard subWizard) {
		return getPageAfterThisWizard();
	}
}
