/*
 * Wizard page that hands its controls, saved settings and validation to a SetPassphraseSelector
 * and acts as that selector's context, so selector edits come back here to update page completion.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.wizards;

import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

public class SetPassphrasePage extends WizardPage implements ISelectorContext {
	private SetPassphraseSelector selector;
	
	public SetPassphrasePage() {
		super("passphrasePage");
		setTitle(Messages.PASSPHRASE_PAGE_TITLE);
		setDescription(Messages.PASSPHRASE_PAGE_DESC);
		// The selector gets this page as its context, which routes its change notifications to
		// contentChanged.
		selector = new SetPassphraseSelector(this);
	}
	
	public void loadDialogSettings() {
		selector.loadDialogSettings(getDialogSettings());
		// Validates with false here, unlike contentChanged, which passes true.
		setPageComplete(validatePage(false));
	}
	
	public void saveDialogSettings() {
		selector.saveDialogSettings(getDialogSettings());
	}
	
	@Override
	public void createControl(Composite parent) {
		setControl(selector.createControl(parent, null));
	}

	protected boolean validatePage(boolean tryMessage) {
		// Clears any earlier error first, so an old error does not stay once the input validates.
		setMessage(null, IMessageProvider.ERROR);
		return selector.validate(tryMessage);
	}

	public String getPassphrase() {
		return selector.getPassphrase();
	}
	
	// notification from selector
	@Override
	public void mainContentDoubleClicked(ISelector abstractSelector) {
		// nothing to do
	}

	@Override
	public void contentChanged(ISelector abstractSelector) {
		setPageComplete(validatePage(true));
	}

	@Override
	public Composite getOverallContainer() {
		// Returns null until createControl has run.
		return (Composite)getControl();
	}
}
