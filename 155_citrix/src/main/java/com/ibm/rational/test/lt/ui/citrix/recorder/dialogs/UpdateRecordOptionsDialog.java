/*
 * Asks an OK/Cancel question with two radio choices and turns the answer into a RecordMode.
 * openInfoDialog opens the dialog, and createCustomArea adds the radios, preselects the choice
 * last saved in the plugin's dialog settings and tracks the user's pick in radioIndex. On OK the
 * pick is saved back, so the next dialog starts from it.
 */
package com.ibm.rational.test.lt.ui.citrix.recorder.dialogs;

import com.ibm.rational.test.lt.recorder.citrix.recorder.RecordMode;
import com.ibm.rational.test.lt.ui.citrix.ContextIds;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class UpdateRecordOptionsDialog extends MessageDialog {

	private static final String DS_CHOICE = "choice"; //$NON-NLS-1$
	private static final String DIALOG_SETTINGS_SECTION = "UpdateRecordOptions"; //$NON-NLS-1$

	/**
	 * 0 for the first (auto) radio button and 1 for the second; the listener, the restored setting
	 * and openInfoDialog all read or write it.
	 */
	protected int radioIndex;
	/**
	 * Creates the section on first use, so the later getInt and put calls always have a section to
	 * work on.
	 */
	protected IDialogSettings getDialogSettings() {
		IDialogSettings ds = UiCitrixPlugin.getDefault().getDialogSettings()
				.getSection(DIALOG_SETTINGS_SECTION);
		if (ds == null) {
			ds = UiCitrixPlugin.getDefault().getDialogSettings()
					.addNewSection(DIALOG_SETTINGS_SECTION);
		}
		return ds;
	}
	
	protected UpdateRecordOptionsDialog(Shell parentShell) {
		super(parentShell,
				UiCitrixPlugin.getResourceString("UPDT_REC_AUTO_REPLAY_TITLE"), //$NON-NLS-1$
				null,
				UiCitrixPlugin.getResourceString("UPDT_REC_AUTO_REPLAY_QUESTION"), //$NON-NLS-1$
				MessageDialog.QUESTION, new String[] {
						IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL },
				0);
	}

	protected Control createCustomArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, true));
		final Button auto = new Button(composite, SWT.RADIO);
		String text = UiCitrixPlugin.getResourceString("UPDT_REC_AUTO_REPLAY_AUTO"); //$NON-NLS-1$
		auto.setText(text);
		final Button manual = new Button(composite, SWT.RADIO);
		text = UiCitrixPlugin.getResourceString("UPDT_REC_AUTO_REPLAY_MANUAL"); //$NON-NLS-1$
		manual.setText(text);

		GridData data = new GridData(SWT.NONE);
		// Indents the area by the question icon's width so the radios line up with the message
		// text beside the icon.
		data.horizontalIndent = getImage().getImageData().width;
		data.horizontalSpan = 1;
		data.verticalAlignment = SWT.BEGINNING;
		composite.setLayoutData(data);
		auto.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(final SelectionEvent e) {
				// Only auto has a listener: in an SWT radio group, picking manual deselects auto,
				// which fires this with getSelection false and sets 1.
				radioIndex = auto.getSelection() ? 0 : 1;
			}

		});
		try {
			radioIndex = getDialogSettings().getInt(DS_CHOICE);
		} catch (NumberFormatException e) {
			radioIndex = 0;
		}

		// Any other stored value checks neither button and stays in radioIndex until the user
		// clicks.
		switch (radioIndex) {
		case 0:
			auto.setSelection(true);
			break;
		case 1:
			manual.setSelection(true);
			break;
		}

		UiCitrixPlugin.getWorkbenchHelpSystem().setHelp(composite,
				ContextIds.UPDATE_RECORDING);

		return composite;
	}

	public static RecordMode openInfoDialog(Shell parent) {
		UpdateRecordOptionsDialog dialog = new UpdateRecordOptionsDialog(parent);
		// Index 0 is the OK button in the labels array; Cancel or closing the window returns null.
		if (dialog.open() == 0) {
			dialog.getDialogSettings().put(DS_CHOICE, dialog.radioIndex);
			// Auto maps to RecordMode(2) and manual to RecordMode(1); a stored value other than 0
			// or 1 that the user never changed falls through to null.
			switch (dialog.radioIndex) {
			case 0:
				return new RecordMode(2);
			case 1:
				return new RecordMode(1);
			}
		}
		return null;
	}

}
