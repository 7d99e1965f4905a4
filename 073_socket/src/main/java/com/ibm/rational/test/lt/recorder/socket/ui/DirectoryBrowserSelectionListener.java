package com.ibm.rational.test.lt.recorder.socket.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

/**
 * A listener that open a directory browse dialog when the corresponding button
 * is selected.
 *  
 */
public class DirectoryBrowserSelectionListener implements SelectionListener {

	private Text control;
	private String message;

	/**
	 * Creates a new listener.
     *
     * @param _control
     *            the control to use for the path/directory selection
     * @param _message
     *            the message to show in the dialog
     */
    public DirectoryBrowserSelectionListener(Text _control, String _message) {
		control = _control;
		message = _message;
	}

	public void widgetDefaultSelected(SelectionEvent event) {
	}

	public void widgetSelected(SelectionEvent event) {
		DirectoryDialog dialog = new DirectoryDialog(Display.getCurrent().getActiveShell(), SWT.NONE);
		dialog.setMessage(message);
		String fullPath = control.getText();
		// The dialog's start folder is set only when the field holds a path; an empty field leaves
		// the dialog at its default location.
		if (fullPath != null && fullPath.length() > 0) {
			dialog.setFilterPath(fullPath);
		}
		String newSelection = dialog.open();
		// open() returns null when the user cancels, so the field keeps its previous value.
		if (newSelection != null) {
			control.setText(newSelection);
		}
	}
}
