/*
 * Asks for the passphrase of a locked recording session and tries it against that session. The
 * page is the modify listener of its own field: each edit caches the text and recomputes page
 * completion. validatePassphrase unlocks the session with a PassphraseBasedEncryption built from
 * the cached text and reports failure when the session stays LOCKED. setRecordingSession must be
 * given a session before validatePassphrase is called.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.wizards;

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
import org.eclipse.ui.PlatformUI;

/**
 * The page asking for the passphrase that unlocks an encrypted recording session.
 */
public class UnlockRecsessionPage extends WizardPage implements ModifyListener {

	/**
	 * Cached field text, set to empty by loadDialogSettings and reset so that validatePage can
	 * call isEmpty on it.
	 */
	private String passphrase;
	
	private Text passphraseText;
	private IRecordingSession recordingSession;

	public UnlockRecsessionPage() {
		super("unlockRecsessionPage"); //$NON-NLS-1$

		setTitle(Messages.RECPASS_PAGE_TITLE);
		setDescription(Messages.RECPASS_PAGE_DESC);
	}

	public void loadDialogSettings() {
		passphrase = "";
	}

	public void saveDialogSettings() {
	}
	
	public void setRecordingSession(IRecordingSession session) {
		// Passing the same session again keeps the typed text; only a different reference clears
		// it.
		if(session != recordingSession) {
			recordingSession = session;
			reset();
		}
	}

	@Override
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
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(control, "com.ibm.rational.test.lt.recorder.ui.EncryptionDialog"); //$NON-NLS-1$
	}

	@Override
	public void modifyText(ModifyEvent e) {
		// The page itself is the listener, so this check limits handling to its own field.
		if (e.widget == passphraseText) {
			passphrase = passphraseText.getText();
			setPageComplete(validatePage(true));
		}
	}

	protected boolean validatePage(boolean updateMessage) {
		// Clears any earlier message, including the incorrect passphrase error, before checking
		// again.
		setErrorMessage(null);

		if (passphrase.isEmpty()) {
			if (updateMessage)
				setErrorMessage(Messages.RECPASS_PAGE_NO_PASS);
			return false;
		}

		return true;
	}

	@Override
	public boolean canFlipToNextPage() {
		// Next is enabled exactly when the page is complete, whether or not a next page exists.
		return isPageComplete();
	}
	
	private void invalidatePassphrase() {
		setErrorMessage(Messages.RECPASS_PAGE_INCORRECT);
		setPageComplete(false);
	}
	
	public boolean validatePassphrase() {
		// When the session is not LOCKED, no unlock is attempted and the call succeeds straight
		// away.
		if (recordingSession.getState() == RecordingSessionState.LOCKED) {
			recordingSession.unlock(new PassphraseBasedEncryption(passphrase));
			// Success is judged only by the state after unlock; if it is still LOCKED, the
			// passphrase was rejected.
			if(recordingSession.getState() == RecordingSessionState.LOCKED) {
				invalidatePassphrase();
				return false;
			}
		}
		// After success the field is disabled so the accepted passphrase cannot be edited.
		passphraseText.setEnabled(false);
		return true;
	}
	
	private void reset() {
		passphrase = "";
		// The field is null when reset runs before createControl.
		if (passphraseText != null) {
			// The listener is detached while clearing so that setText does not fire modifyText,
			// which would mark the page incomplete and show the missing-passphrase error.
			passphraseText.removeModifyListener(this);
			passphraseText.setText("");
			passphraseText.addModifyListener(this);
			passphraseText.setEnabled(true);
		}
	}
}
