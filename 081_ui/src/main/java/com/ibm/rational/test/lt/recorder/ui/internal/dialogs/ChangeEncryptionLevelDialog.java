/*
 * A modal, resizable title-area dialog in which the user picks an encryption level and, for the
 * passphrase level, enters a passphrase. Both selectors report edits through contentChanged. That
 * call shows or hides the passphrase area and re-runs validatePage to enable or disable OK. The
 * setters may be called before or after the dialog area exists, and they touch widgets only once
 * overallContainer is set. After the dialog closes, getEncryptionParameter builds the parameter
 * object for the chosen level.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.dialogs;

import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.core.encrypt.IEncryptionParameter;
import com.ibm.rational.test.lt.recorder.core.encrypt.NoEncryption;
import com.ibm.rational.test.lt.recorder.core.encrypt.Obfuscation;
import com.ibm.rational.test.lt.recorder.core.encrypt.PassphraseBasedEncryption;
import com.ibm.rational.test.lt.recorder.ui.internal.wizards.EncryptionLevelSelector;
import com.ibm.rational.test.lt.recorder.ui.internal.wizards.SetPassphraseSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class ChangeEncryptionLevelDialog extends TitleAreaDialog implements ISelectorContext {

	/**
	 * Null means no starting level is known, so validatePage skips its unchanged-level check.
	 */
	private EncryptionLevel initialEncryptionLevel;
	private boolean showUpgradeWarning;
	private EncryptionLevelSelector levelSelector;
	private SetPassphraseSelector passphraseSelector;
	private Composite overallContainer;
	private Control passphraseControl;

	public ChangeEncryptionLevelDialog(Shell parentShell) {
		super(parentShell);
		setBlockOnOpen(true);
		levelSelector = new EncryptionLevelSelector(this);
		passphraseSelector = new SetPassphraseSelector(this);
		// NONE is the selection until setEncryptionMethod supplies the current level.
		levelSelector.setEncryptionMethod(EncryptionLevel.NONE);
		passphraseSelector.loadDialogSettings(null);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	public void setEncryptionMethod(EncryptionLevel method) {
		initialEncryptionLevel = method;
		levelSelector.setEncryptionMethod(method);
		// Before createDialogArea the passphrase control does not exist yet; createDialogArea then
		// applies the visibility itself.
		if(overallContainer != null)
			updatePassphraseVisibility();
	}

	public void setShowUpgradeWarning(boolean showUpgradeWarning) {
		this.showUpgradeWarning = showUpgradeWarning;
		// Re-validating redraws the message so the upgrade warning appears or disappears. A null
		// selector skips the visibility update.
		if(overallContainer != null)
			contentChanged(null);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.CHG_ENC_WIN_TITLE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		overallContainer = (Composite) super.createDialogArea(parent);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(overallContainer,
				"com.ibm.rational.test.lt.recorder.ui.EncryptionDialog"); //$NON-NLS-1$

		Composite composite = new Composite(overallContainer, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 10;
		gl.marginWidth = 10;
		composite.setLayout(gl);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Control c;
		c = levelSelector.createControl(composite, null);
		c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

		passphraseControl = passphraseSelector.createControl(composite, null);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		// Indents the passphrase fields under the level choice they depend on.
		gridData.horizontalIndent = 10; 
		passphraseControl.setLayoutData(gridData);
		updatePassphraseVisibility();

		setTitle(Messages.CHG_ENC_TITLE);

		return overallContainer;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// The first check passes false, so the selectors compute validity without posting messages
		// before the user has done anything.
		getButton(OK).setEnabled(validatePage(false));
	}

	private void resetMessage() {
		setMessage(Messages.CHG_ENC_DESC);
	}

	private void updatePassphraseVisibility() {
		boolean show = levelSelector.getEncryptionLevel() == EncryptionLevel.PASSPHRASE;
		passphraseControl.setVisible(show);
		((GridData)passphraseControl.getLayoutData()).exclude = !show;
		overallContainer.layout(new Control[]{ passphraseControl });
	}

	@Override
	public void contentChanged(ISelector selector) {
		if(selector == levelSelector)
			updatePassphraseVisibility();
		getButton(OK).setEnabled(validatePage(true));
	}

	private boolean validatePage(boolean updateMessage) {
		// The message is rebuilt on each check: the default text first, then the warning, then any
		// message the selectors post.
		resetMessage();
		if(showUpgradeWarning)
			setMessage(Messages.CHG_ENC_UPG_WARN, IMessageProvider.WARNING);
		if(!levelSelector.validate(updateMessage))
			return false;
		if(levelSelector.getEncryptionLevel() == EncryptionLevel.PASSPHRASE && !passphraseSelector.validate(updateMessage))
			return false;
		// When the starting level is not the passphrase level, choosing that same level again
		// disables OK. For example, NONE to NONE gives false. Passphrase to passphrase stays
		// allowed, because the new passphrase may differ.
		if(initialEncryptionLevel != null && initialEncryptionLevel != EncryptionLevel.PASSPHRASE) {
			if(initialEncryptionLevel.equals(levelSelector.getEncryptionLevel()))
				return false;
		}
		return true;
	}

	@Override
	public Composite getOverallContainer() {
		return overallContainer;
	}

	@Override
	public void mainContentDoubleClicked(ISelector selector) {}

	public IEncryptionParameter getEncryptionParameter() {
		switch(levelSelector.getEncryptionLevel()) {
		case NONE:
			return new NoEncryption();
		case OBFUSCATION:
			return new Obfuscation();
		case PASSPHRASE:
			return new PassphraseBasedEncryption(passphraseSelector.getPassphrase());
		default:
			// Reached only for a level that this switch does not list.
			throw new IllegalStateException("Unhandled encryption level "+levelSelector.getEncryptionLevel()); //$NON-NLS-1$
		}
	}

}
