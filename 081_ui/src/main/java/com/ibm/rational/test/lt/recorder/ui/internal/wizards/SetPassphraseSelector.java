/*
 * Collects a new passphrase twice in two masked fields and counts as valid only when both are
 * filled and identical. Each field's modify listener copies its text into a String field and calls
 * notifyChange, so validate checks those cached strings rather than the widgets.
 * loadDialogSettings sets both strings to empty and has to run before validate, which calls
 * isEmpty on them.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.wizards;

import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SetPassphraseSelector extends AbstractSelector {
	/**
	 * Cached text of the first field, updated on every edit by its modify listener.
	 */
	private String passphrase1;
	private String passphrase2;
	
	private Text passphraseText1;
	private Text passphraseText2;

	public SetPassphraseSelector(ISelectorContext context) {
		super(context);
	}

	@Override
	public void loadDialogSettings(IDialogSettings ds) {
		// Both values are reset instead of read from ds, so an earlier passphrase is never
		// restored.
		passphrase1 = "";
		passphrase2 = "";
	}

	@Override
	public void saveDialogSettings(IDialogSettings ds) {
	}

	@Override
	protected void fillClientArea(Composite parent) {
		((GridLayout) parent.getLayout()).makeColumnsEqualWidth = false;
		((GridLayout) parent.getLayout()).numColumns = 2;

		// Each row is a left-aligned label in the first column and a field that takes the
		// remaining width in the second.
		Label l = new Label(parent, SWT.NONE);
		l.setText(Messages.PASSPHRASE_PAGE_PASS); 
		l.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

		// SWT.PASSWORD masks the typed characters.
		passphraseText1 = new Text(parent, SWT.BORDER | SWT.PASSWORD);
		passphraseText1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		passphraseText1.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent event) {
				passphrase1 = passphraseText1.getText();
				notifyChange();
			}
		});

		l = new Label(parent, SWT.NONE);
		l.setText(Messages.PASSPHRASE_PAGE_CONFIRM);
		l.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

		passphraseText2 = new Text(parent, SWT.BORDER | SWT.PASSWORD);
		passphraseText2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		passphraseText2.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent event) {
				passphrase2 = passphraseText2.getText();
				notifyChange();
			}
		});

	}

	@Override
	public boolean validate(boolean updateMessage) {
		// Checks stop at the first failure, so only one message is set. For example, "abc" with an
		// empty confirmation reports the confirm error, not the mismatch.
		if (passphrase1.isEmpty()) {
			if (updateMessage)
				context.setMessage(Messages.PASSPHRASE_PAGE_ERR_MISSING, IMessageProvider.ERROR);
			return false;
		}
		if (passphrase2.isEmpty()) {
			if (updateMessage)
				context.setMessage(Messages.PASSPHRASE_PAGE_ERR_CONFIRM, IMessageProvider.ERROR);
			return false;
		}
		// String.equals is case-sensitive, so "Secret" and "secret" do not match.
		if(!passphrase1.equals(passphrase2)) {
			if (updateMessage)
				context.setMessage(Messages.PASSPHRASE_PAGE_ERR_NOMATCH, IMessageProvider.ERROR);
			return false;
		}
		
		return true;
	}

	/**
	 * Returns only the first field's value, which matches the second once validate has returned
	 * true.
	 */
	public String getPassphrase() {
		return passphrase1;
	}
}
