/*
 * Extends the standard JFace input dialog with one check box under the text field. The box starts
 * from the constructor argument, a selection listener keeps the field in step while the dialog is
 * open, and isChecked() reads it back after the dialog closes.
 */
package com.ibm.rational.test.lt.recorder.sap.ui;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class DoNotAskMeAgainInputDialog extends InputDialog {

	/**
	 * Check box state shared by the constructor, the listener and the getter; it stays readable
	 * after the widgets are disposed.
	 */
	protected boolean isChecked;

	/**
	 * Constructor
	 */
	public DoNotAskMeAgainInputDialog(
			Shell parentShell, 
			String dialogTitle, 
			String dialogMessage, 
			String initialValue, 
			IInputValidator validator, 
			boolean isChecked) {

		super(parentShell, dialogTitle, dialogMessage, initialValue, validator);
		
		this.isChecked = isChecked;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.InputDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		// Brings the dialog window to the front; this step is skipped when no shell is attached.
		if(this.getShell()!=null)
			this.getShell().forceActive();

		// create composite
		Composite composite = (Composite)super.createDialogArea(parent);

		// create check box
		createCheckBox(composite);

		return composite;
	}


	/**
	 * Create checkbox
	 */
	protected void createCheckBox(Composite parent) {

		// create button
		final Button button = new Button(parent, SWT.CHECK | SWT.LEFT);
		String text = 
				RecorderMessages.SapRecorderPreferencesPage_PasswordOff; //$NON-NLS-1$
		button.setText(text);
		// set selection
		button.setSelection(isChecked);

		// set font
		button.setFont(parent.getFont());

		// add selection listener
		button.addSelectionListener(new SelectionAdapter() {
			// Copies the box state into the field on every toggle, so the value outlives the
			// button.
			public void widgetSelected(SelectionEvent e) {

				// store value
				isChecked = button.getSelection();
			}
		});

		// set focus to check box
		button.setFocus();
	}


	/**
	 * @return whether the check box is selected
	 */
	public boolean isChecked() {

		return isChecked;
	}
}
