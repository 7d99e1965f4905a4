/*
 * Wraps a SetPassphraseSelector in a wizard page. Loading and saving dialog settings, building the
 * control and validating all go straight to the selector, and the page exposes the passphrase the
 * selector holds.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.wizards;

import com.ibm.rational.test.lt.ui.wizards.SelectorContextWizardPage;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DefinePassphrasePage extends SelectorContextWizardPage {

	private SetPassphraseSelector selector;
	
	public DefinePassphrasePage() {
		super("definePassphrasePage"); //$NON-NLS-1$
		setTitle(Messages.PASSPHRASE_PAGE_TITLE);
		setDescription(Messages.PASSPHRASE_PAGE_DESC);
		selector = new SetPassphraseSelector(this);
	}
	
	@Override
	protected void loadDialogSettings(IDialogSettings ds) {
		selector.loadDialogSettings(ds);
	}
	@Override
	protected void saveDialogSettings(IDialogSettings ds) {
		selector.saveDialogSettings(ds);
	}
	@Override
	protected void fillClientArea(Composite parent) {
		// The selector's control fills the page width but keeps its natural height, so it sits at
		// the top of the client area rather than stretching down.
		Control c = selector.createControl(parent, null); 
		c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
	}
	@Override
	protected String getHelpId() {
		return "com.ibm.rational.test.lt.recorder.ui.DefinePassphrase"; //$NON-NLS-1$
	}
	@Override
	protected void initializeControlValues() {}
	@Override
	protected boolean validateOptions(boolean updateMessage) {
		// Page completeness depends only on the selector's answer, which may also update the page
		// message when asked to.
		return selector.validate(updateMessage);
	}
	public String getPassphrase() {
		return selector.getPassphrase();
	}
}
