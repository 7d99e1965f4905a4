// Stand-in for the sample gallery's action (com.ibm.samplegallery.GalleryWizardAction), which the
// samples' action sets run: it opens the wizard that the sample gives.
package com.ibm.samplegallery;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.IWorkbenchWizard;

public abstract class GalleryWizardAction implements IWorkbenchWindowActionDelegate {
	private IWorkbenchWindow window;

	/** @return the wizard of the sample, null when it has none */
	public abstract IWizard getWizard();

	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	public void run(IAction action) {
		IWizard wizard = getWizard();
		if (wizard == null)
			return;
		if (wizard instanceof IWorkbenchWizard)
			((IWorkbenchWizard) wizard).init(window.getWorkbench(), StructuredSelection.EMPTY);
		new WizardDialog(window.getShell(), wizard).open();
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	public void dispose() {
	}
}
