/*
 * Reuses the URL dialog's layout and OK handling. It changes only the texts, drops the
 * synchronization choice and adds a Browse button that fills the location from the system file
 * chooser.
 */
package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks for a file of the file system to import, and the workspace folder that receives it.
 */
public class WImportFileDialog extends WImportURLDialog {

	public WImportFileDialog(Shell parentShell, String importType) {
		super(parentShell, importType, false);
	}

	@Override
	protected String getDialogTitle() {
		if (WImportUtil.WADL_FILES.equals(importType)) return WIMPORTMSG.WIFD_WADL_DIALOG_TITLE;
		if (WImportUtil.APPCONFIG_FILES.equals(importType)) return WIMPORTMSG.WIFD_APPCONFIG_DIALOG_TITLE;
		return WIMPORTMSG.WIFD_WSDL_DIALOG_TITLE;
	}

	@Override
	protected boolean offersSynchronization() {
		// A local file has no URL to stay in step with, so the combo is never created and the
		// policy kept is 0 (never).
		return false;
	}

	@Override
	protected String getDialogMessage() {
		if (WImportUtil.APPCONFIG_FILES.equals(importType)) return WIMPORTMSG.WIFD_APPCONFIG_DIALOG_MSG;
		return WIMPORTMSG.WIFD_DIALOG_MSG;
	}

	@Override
	protected String getLocationLabel() {
		return WIMPORTMSG.WIFD_FILE;
	}

	@Override
	protected void createLocationButton(Composite parent) {
		Button browse = new Button(parent, SWT.PUSH);
		browse.setText(WIMPORTMSG.WIFD_BROWSE);
		browse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog fd = new FileDialog(getShell(), SWT.OPEN);
				String path = fd.open();
				// A cancelled chooser returns null and leaves the typed text as it was; setting
				// the text fires the modify listener that rechecks OK.
				if (path != null) {
					getLocation().setText(path);
				}
			}
		});
	}
}
