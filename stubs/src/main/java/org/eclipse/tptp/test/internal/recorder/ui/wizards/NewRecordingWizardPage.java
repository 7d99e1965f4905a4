// Stand-in for the TPTP new recording wizard's first page (org.eclipse.tptp.test.internal.recorder.ui.
// wizards.NewRecordingWizardPage): whether the wizard makes a new recording or edits one.
package org.eclipse.tptp.test.internal.recorder.ui.wizards;

import org.eclipse.jface.wizard.WizardPage;

public class NewRecordingWizardPage extends WizardPage {

	private final boolean newRecording;

	public NewRecordingWizardPage(String pageName, boolean newRecording) {
		super(pageName);
		this.newRecording = newRecording;
	}

	public boolean isNewRecording() {
		return newRecording;
	}

	@Override
	public void createControl(org.eclipse.swt.widgets.Composite parent) {
		setControl(new org.eclipse.swt.widgets.Composite(parent, org.eclipse.swt.SWT.NONE));
	}
}
