/*
 * Handles a command by opening the project-conversion wizard in a dialog, seeding it with the
 * workbench and the current structured selection read from the event's evaluation context.
 */
package com.ibm.rational.testrt.managedbuild.ui.handlers;

import com.ibm.rational.testrt.managedbuild.ui.wizards.ConvertToTestRTProjectWizard;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.ISources;
import org.eclipse.ui.PlatformUI;

public class ConvertToTestRTProjectHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		Object ac = event.getApplicationContext();

		ConvertToTestRTProjectWizard wizard = new ConvertToTestRTProjectWizard();
		// The project to convert is the current selection's.
		Object selection = ac instanceof IEvaluationContext ? ((IEvaluationContext) ac).getVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME) : null;
		// When the context is not an evaluation context or the selection is not structured, init
		// is skipped and the wizard opens without a selection.
		if (selection instanceof IStructuredSelection)
			wizard.init(PlatformUI.getWorkbench(), (IStructuredSelection) selection);
		WizardDialog dlg = new WizardDialog(wizard.getShell(), wizard);
		// The dialog result is not used; the handler returns null either way.
		dlg.open();

		return null;
	}

}
