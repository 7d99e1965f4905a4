/*
 * Menu and toolbar calls through run(IAction) and direct calls to run() both open the device
 * editor in the active window's page, with a new DeviceEditorInput each time.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.actions;

import com.ibm.rational.test.lt.ui.moeb.internal.editors.devices.DeviceEditor;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.devices.DeviceEditorInput;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Opens the device editor on the devices known to the workbench; the selection plays no part.
 */
public class OpenDeviceEditorAction extends Action implements
		IWorkbenchWindowActionDelegate, IViewActionDelegate {

	public OpenDeviceEditorAction() {
		setText(MSG.OPENDEV_action_text);
	}

	public void run(IAction action) {
		// Delegates, so that the delegate path and the Action path behave the same.
		run();
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	public void run() {
		try {
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.openEditor(new DeviceEditorInput(), DeviceEditor.EDITOR_ID);
		} catch (PartInitException x) {
			// A failure to open the editor is only logged, under the unexpected-exception message;
			// no dialog is shown from here.
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
		}
	}

	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
	}

	public void init(IViewPart view) {
	}
}
