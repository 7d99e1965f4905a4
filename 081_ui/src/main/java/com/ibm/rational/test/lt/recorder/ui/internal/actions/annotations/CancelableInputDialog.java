package com.ibm.rational.test.lt.recorder.ui.internal.actions.annotations;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * An input dialog that its opener can cancel while it is open, for instance when the recorder
 * that the input is for stops.
 */
public class CancelableInputDialog extends InputDialog {

	public CancelableInputDialog(Shell parentShell, String dialogTitle, String dialogMessage, String initialValue,
			IInputValidator validator) {
		super(parentShell, dialogTitle, dialogMessage, initialValue, validator);
	}

	/**
	 * Closes the dialog as if the user had cancelled it. May be called from any thread; does
	 * nothing when the dialog is not open.
	 */
	public void cancel() {
		final Shell shell = getShell();
		if (shell == null || shell.isDisposed()) {
			return;
		}
		shell.getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (!shell.isDisposed()) {
					cancelPressed();
				}
			}
		});
	}
}
