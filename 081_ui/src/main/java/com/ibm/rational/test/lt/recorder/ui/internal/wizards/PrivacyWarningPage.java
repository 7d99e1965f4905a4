/*
 * Shows a read-only privacy message with a check box that the user must tick before the page
 * counts as complete. The accepted state is read from and written to the wizard's dialog settings
 * under DS_PRIVACY_ACCEPTED. loadDialogSettings needs the page to be added to a wizard first, and
 * it runs before createControl so that the check box opens in the stored state.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.wizards;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class PrivacyWarningPage extends WizardPage {
	
	/**
	 * The same key is read by NewRecordingWizard to decide whether this page is added at all.
	 */
	public static final String DS_PRIVACY_ACCEPTED = "privacyAccepted"; //$NON-NLS-1$
	
	private boolean accepted;
	private StyledText msg;
	private Button hideButton;
	
	public PrivacyWarningPage() {
		super(PrivacyWarningPage.class.getName());
		setTitle(Messages.PRIV_WARN_PAGE_TITLE);
		setDescription(Messages.PRIV_WARN_PAGE_DESC);
	}
	
	public void loadDialogSettings() {
		IDialogSettings settings = getDialogSettings();
		// An absent key reads as false, so a first run starts unaccepted and the page incomplete.
		accepted = settings.getBoolean(DS_PRIVACY_ACCEPTED);
		setPageComplete(validatePage());
	}
	
	public void saveDialogSettings() {
		IDialogSettings settings = getDialogSettings();
		settings.put(DS_PRIVACY_ACCEPTED, accepted);
	}
	
	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		
		msg = new StyledText(composite, SWT.BORDER | SWT.WRAP | SWT.READ_ONLY | SWT.MULTI);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		msg.setLayoutData(gd);
		gd.widthHint = 400;
		msg.setEnabled(false);
		msg.setWordWrap(true);
		msg.setText(Messages.PRIV_WARN_PAGE_MSG);
		
		hideButton = new Button(composite, SWT.CHECK);
		hideButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		hideButton.setText(Messages.PRIV_WARN_PAGE_ACCEPT);
		hideButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Unticking the box makes the page incomplete again.
				accepted = hideButton.getSelection();
				setPageComplete(validatePage());
			}
		});
		
		setControl(composite);
		
		hideButton.setSelection(accepted);
	}
	
	private boolean validatePage() {
		if (!accepted) {
			return false;
		}
		
		return true;
	}
}
