package com.ibm.rational.testrt.managedbuild.ui.handlers;

import com.ibm.rational.testrt.managedbuild.ui.wizards.ConvertToTestRTProjectWizard;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Command handler that opens the wizard for converting a project to a Test RT project.
 */
public class ConvertToTestRTProjectHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		Object ac = event.getApplicationContext();

		ConvertToTestRTProjectWizard wizard = new ConvertToTestRTProjectWizard();
		WizardDialog dlg = new WizardDialog(wizard.getShell(), wizard);
		// Blocks until the wizard dialog closes.
		dlg.open();

		// Handlers return null because the command framework reserves the result.
		return null;
	}

}
