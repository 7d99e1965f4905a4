/*
 * Shows the snapshot preferences dialog and, when the user confirms, passes the resulting choice
 * string to the recorder.
 */
package com.ibm.rational.test.lt.ui.citrix.recorder.actions;

import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.recorder.dialogs.SnapshotPreferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SnapshotPrefsAction extends RecordAction {

	public SnapshotPrefsAction() {
		super();
	}

	@Override
	public void run() {
		// The on-top shell exists only to parent the dialog and is disposed in finally on every
		// path.
		Shell shell = new Shell(Display.getCurrent(), SWT.ON_TOP);
		try {
			SnapshotPreferences box = new SnapshotPreferences(shell,
					UiCitrixPlugin.getResourceString("SnapshotPrefsAction.Title")); //$NON-NLS-1$
			// A return code of 0 means OK, so cancelling sends nothing.
			if (box.open() == 0)
				getRecorder().addSnapshotPref(box.getChoice());
		} finally {
			shell.dispose();
		}
	}
}
