package com.ibm.rational.common.test.editor.framework.extensions;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * An input dialog that may hide what is typed (passwords, PINs) and show the help button.
 */
public class InputDialogEx extends InputDialog {

	private boolean password;

	public InputDialogEx(Shell parentShell, String dialogTitle, String dialogMessage, String initialValue, IInputValidator validator) {
		super(parentShell, dialogTitle, dialogMessage, initialValue, validator);
	}

	/** Hides the characters typed; to be set before the dialog opens. */
	public void setPassword(boolean password) {
		this.password = password;
	}

	@Override
	protected int getInputTextStyle() {
		return password ? SWT.SINGLE | SWT.BORDER | SWT.PASSWORD : super.getInputTextStyle();
	}

	/** @return the text of the error message shown, or null */
	public String getErrorMessageText() {
		String message = getValidator() == null || getText() == null || getText().isDisposed() ? null : getValidator().isValid(getText().getText());
		return message;
	}

	@Override
	public Text getText() {
		return super.getText();
	}
}
