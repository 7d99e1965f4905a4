package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

/** The dialog of a wizard whose Next and Finish buttons the code may press itself. */
public class ProgrammaticWizardDialog extends WizardDialog {

	public ProgrammaticWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}

	@Override
	public void nextPressed() {
		super.nextPressed();
	}

	@Override
	public void finishPressed() {
		super.finishPressed();
	}
}
