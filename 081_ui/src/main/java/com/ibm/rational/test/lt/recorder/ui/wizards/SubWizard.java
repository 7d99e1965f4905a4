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
		// When this wizard has no further page, flow continues at the page given to setNextPage.
		if(ret == null) {
			ret = nextPage;
		}
		return ret;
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
}
