/*
 * Opens the conversion wizard from a workbench action. selectionChanged keeps the latest
 * structured selection, and run passes it to the wizard only when its first element is a project,
 * then shows the wizard in a modal dialog.
 */
package com.ibm.rational.testrt.managedbuild.ui.actions;

import com.ibm.rational.testrt.managedbuild.ui.wizards.ConvertToTestRTProjectWizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionDelegate;

public class ConvertToTestRTProjectAction extends ActionDelegate {

	IStructuredSelection selection;

	public void run(IAction action) {
		ConvertToTestRTProjectWizard wizard = new ConvertToTestRTProjectWizard();
		// When the first element is not a project, init is skipped, so the wizard has no project
		// and its performFinish returns false.
		if(selection.getFirstElement() instanceof IProject)
			wizard.init(PlatformUI.getWorkbench(), selection);
		WizardDialog dlg = new WizardDialog(wizard.getShell(), wizard);
		dlg.open();
		super.run(action);
	}

	public void selectionChanged(IAction action, ISelection _selection) {
		if(_selection instanceof IStructuredSelection)
			selection = (IStructuredSelection) _selection;
	}

}
