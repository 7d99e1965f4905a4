package com.ibm.rational.common.test.editor.framework.extensions;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * An input dialog that may hide what is typed (passwords, PINs) and show the help button.
 */
public class InputDialogEx extends InputDialog {

	private boolean password;
	private boolean helpAvailable;

	public InputDialogEx(Shell parentShell, String dialogTitle, String dialogMessage, String initialValue, IInputValidator validator) {
		super(parentShell, dialogTitle, dialogMessage, initialValue, validator);
	}

	/** Hides the characters typed; to be set before the dialog opens. */
	public void setPassword(boolean password) {
		this.password = password;
	}

	/** Shows the help button, which asks the dialog area's help listeners; to be set before the dialog opens. */
	public void setHelpAvailable(boolean helpAvailable) {
		this.helpAvailable = helpAvailable;
	}

	@Override
	protected int getInputTextStyle() {
		return password ? SWT.SINGLE | SWT.BORDER | SWT.PASSWORD : super.getInputTextStyle();
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		if (helpAvailable)
			createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
		super.createButtonsForButtonBar(parent);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.HELP_ID) {
			Control area = getDialogArea();
			if (area != null && !area.isDisposed())
				area.notifyListeners(SWT.Help, new Event());
			return;
		}
		super.buttonPressed(buttonId);
	}

	/** @return the read-only text that shows the validator's error message, below the input text */
	public Text getErrorMessageText() {
		Control area = getText() == null ? null : getText().getParent(); // the dialog area, also while it is made
		if (!(area instanceof Composite))
			return null;
		for (Control c : ((Composite) area).getChildren()) {
			if (c instanceof Text && c != getText())
				return (Text) c;
		}
		return null;
	}

	@Override
	public Text getText() {
		return super.getText();
	}
}
