/*
 * Asks for the passphrase that unlocks a locked recording session. Each edit copies the text into
 * passphrase and marks the page complete only when the text is not empty. The caller then uses
 * validatePassphrase to try the unlock; on success it disables the field so the accepted value
 * stays fixed. Assigning a different session through setRecordingSession clears both the
 * passphrase and the field. loadDialogSettings or reset must run before validatePage, because
 * passphrase starts out null.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.wizards;

import com.ibm.rational.test.lt.recorder.core.encrypt.PassphraseBasedEncryption;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class RecsessionPassphrasePage extends WizardPage
						  	      implements ModifyListener {
	
	/**
	 * Mirrors the field text; it is null until loadDialogSettings or reset sets it to empty.
	 */
	private String passphrase;
	private IRecordingSession recordingSession;
	
	private Text passphraseText;
	
	public RecsessionPassphrasePage() {
		super("passphrasePage"); //$NON-NLS-1$

		setTitle(Messages.RECPASS_PAGE_TITLE);
		setDescription(Messages.RECPASS_PAGE_DESC);
	}

	public void loadDialogSettings() {
		passphrase = "";
	}

	public void saveDialogSettings() {
		// NOP
	}
	
	public void setRecordingSession(IRecordingSession recordingSession) {
		// Assigning the same session again keeps the typed passphrase and the field's enabled
		// state.
		if (recordingSession != this.recordingSession) {
			this.recordingSession = recordingSession;
			reset();
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// ModifyListener Methods
	///////////////////////////////////////////////////////////////////////////////

	public void createControl(Composite parent) {
		Composite control = new Composite(parent, SWT.NONE);
		
		control.setLayout(new GridLayout(2, false));
		setControl(control);
		
		Label l = new Label(control, SWT.NONE);
		l.setText(Messages.RECPASS_PAGE_PROMPT);
		l.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		
		passphraseText = new Text(control, SWT.BORDER | SWT.PASSWORD);
		passphraseText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		passphraseText.addModifyListener(this);
	}
	
	@Override
	public void modifyText(ModifyEvent event) {
		if (event.widget == passphraseText) {
			passphrase = passphraseText.getText();
			setPageComplete(validatePage(true));
		}
	}
	
	protected boolean validatePage(boolean responseToEvent) {
		// Clears any stale message, including the incorrect-passphrase error set by
		// invalidatePassphrase.
		setErrorMessage(null);
		if (passphrase.isEmpty()) {
			// On a check that is not triggered by an edit, the page stays incomplete without
			// showing an error.
			if (responseToEvent)
				setErrorMessage(Messages.RECPASS_PAGE_NO_PASS);
			return false;
		}
		return true;
	}
	
	@Override
	public boolean canFlipToNextPage() {
		// Next is allowed only after a non-empty passphrase has been typed.
		return isPageComplete();
	}
	
	private void invalidatePassphrase() {
		setErrorMessage(Messages.RECPASS_PAGE_INCORRECT);
		setPageComplete(false);
	}
	
	public boolean validatePassphrase() {
		// A session that is not locked passes without the passphrase being used.
		if (recordingSession.getState() == RecordingSessionState.LOCKED) {
			recordingSession.unlock(new PassphraseBasedEncryption(passphrase));
			// Success is judged by whether the session left the LOCKED state after the unlock
			// attempt.
			if (recordingSession.getState() == RecordingSessionState.LOCKED) {
				invalidatePassphrase();
				return false;
			}
		}
		passphraseText.setEnabled(false);
		return true;
	}
	
	private void reset() {
		passphrase = "";
		if (passphraseText != null) {
			// The listener is detached while the field is cleared, so the modify event from
			// setText does not run validatePage and show the no-passphrase error.
			passphraseText.removeModifyListener(this);
			passphraseText.setText("");
			passphraseText.addModifyListener(this);
			
			// Turns the field back on in case an earlier successful validation disabled it.
			passphraseText.setEnabled(true);
		}
	}}
