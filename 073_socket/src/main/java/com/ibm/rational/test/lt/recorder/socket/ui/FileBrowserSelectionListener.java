package com.ibm.rational.test.lt.recorder.socket.ui;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

/**
 * A listener that open a file browse dialog when the corresponding button is
 * selected.
 * 
 */
public class FileBrowserSelectionListener implements SelectionListener {

	private Combo control;
	/**
	 * Either control or text is set, never both; the unused one stays null.
	 */
	private String[] extensions;
	private String message;
	// Default path if control path value is null or empty
	private String defaultPath;
	private Text text;

	/**
	 * Creates a new listener.
     *
     * @param _control
     *            the control to use for the path/file selection
     * @param _extensions
     *            the list of extensions for the selection dialog
     * @param _message
     *            the message to show in the dialog
     */
    public FileBrowserSelectionListener(Combo _control, String[] _extensions, String _message) {
		control = _control;
		text = null;
		extensions = _extensions;
		message = _message;
		defaultPath = null;
	}

	public FileBrowserSelectionListener(Text _text, String[] _extensions, String _message) {
		control = null;
		text = _text;
		extensions = _extensions;
		message = _message;
		defaultPath = null;
	}

	/**
	 * Sets the default path
	 * 
     * @param defaultPath
     *            the default path to set
	 */
	public void setDefaultPath(String defaultPath) {
		this.defaultPath = defaultPath;
	}

	public void widgetDefaultSelected(SelectionEvent event) {
	}

	/**
	 * Reads from whichever widget was given to the constructor, and returns null if neither is
	 * set.
	 */
	private String getText() {
		if (control != null)
			return control.getText();
		if (text != null)
			return text.getText();
		return null;
	}

	private void setText(String str) {
		if (control != null)
			control.setText(str);
		else if (text != null)
			text.setText(str);
	}

	public void widgetSelected(SelectionEvent event) {
		FileDialog dialog = new FileDialog(Display.getCurrent().getActiveShell(), SWT.OPEN);
		dialog.setText(message);
		dialog.setFilterExtensions(extensions);
		String fullPath = getText();
		// The field's current value wins over defaultPath. Either is split into a file name and a
		// parent folder, so the dialog opens on that file. getParent() is null for a bare name
		// such as "a.exe".
		if (fullPath != null && fullPath.length() > 0) {
			File file = new File(fullPath);
			dialog.setFileName(file.getName());
			dialog.setFilterPath(file.getParent());
		} else if (defaultPath!=null) {
			File file = new File(defaultPath);
			dialog.setFileName(file.getName());
			dialog.setFilterPath(file.getParent());
		}
		String newSelection = dialog.open();
		// A null result means the dialog was cancelled, and the widget is left unchanged.
		if (newSelection != null)
			setText(newSelection);
	}

}
