/*
 * Removes the selected devices after asking the user to confirm. selectionChanged stores the
 * selection and enables the action only when it contains at least one Device and all those devices
 * are disconnected. run collects the Device items, asks a one-device or many-device question, and
 * passes them to DeviceManager.removeDevices when confirmed. The action takes the workbench's
 * standard delete id.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.actions;

import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

public class DeleteDeviceEditorAction extends Action 
implements IWorkbenchWindowActionDelegate, IViewActionDelegate {


	/**
	 * Last selection received by selectionChanged; run and checkSelection both read it.
	 */
	private ISelection selection;

	public DeleteDeviceEditorAction()
	{
		setImageDescriptor(IMG.GetSharedImageDescriptor(ISharedImages.IMG_ETOOL_DELETE));
		setText(MSG.DELDEV_action_text);
		setId(ActionFactory.DELETE.getId());
		setEnabled(false);
	}


	public void updateEnabled()
	{
		// Re-evaluates the stored selection when there is no new selection event.
		setEnabled(checkSelection());
	}

	public void run(IAction action) { run();	}

	public void run() 
	{
		// Assumes run is reached only while enabled; a non-structured selection would fail this
		// cast.
		IStructuredSelection sel = (IStructuredSelection) selection;
		ArrayList<Device> devs = new ArrayList<Device>();

		Iterator<?> I = sel.iterator();
		while (I.hasNext())
		{
			Object obj = I.next();
			// Non-Device elements are skipped, matching checkSelection.
			if (obj instanceof Device) devs.add((Device)obj);
		}

		// prompt user...
		Shell s = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		boolean ok = false;
		// Two or more devices get the count bound into the message, for example 3; one device, or
		// none, uses the single-device text.
		if (devs.size() > 1) {
			ok = MessageDialog.openQuestion(s, 
			                    MSG.DELDEV_deleteDevice_title,
			                    NLS.bind(MSG.DELDEV_deleteManyDevice_message, devs.size() ));
		}
		else {
			ok = MessageDialog.openQuestion(s, 
					MSG.DELDEV_deleteDevice_title,
					MSG.DELDEV_deleteOneDevice_message);
		}
		
		// Nothing is removed when the user cancels.
		if (ok) DeviceManager.removeDevices(devs.toArray(new Device[0]));
	}


	// ===========================================================================
	//
	// For this to be enabled, the selection:
	//  - must be an IStructuredSelection
	//  - must contain at least one Device instance (other objects are ignored)
	//  - The device(s) must be disconnected
	// ===========================================================================

	private boolean checkSelection() 
	{
		if (!(selection instanceof IStructuredSelection)) return false;
		IStructuredSelection sel = (IStructuredSelection) selection;
		
		int count = 0;
		boolean all_disconnected = true;
		
		Iterator<?> I = sel.iterator();
		while (I.hasNext())
		{
			Object o = I.next();
			if (!(o instanceof Device)) continue;
			Device d = (Device) o;
			count++;
			// Stops at the first device that is not disconnected: [disconnected, connected]
			// disables the action.
			if (d.getStatus() != DeviceStatus.DISCONNECTED) {
				all_disconnected = false;
				break;
			}
		}
		// A selection with no Device at all gives count 0 and stays disabled.
		if (count > 0 && all_disconnected) return true;
		return false;
	}

	public void selectionChanged(IAction action, ISelection selection) 
	{
		this.selection = selection;
		setEnabled(checkSelection());
	}

	public void dispose() {}

	public void init(IWorkbenchWindow window) {}
	public void init(IViewPart view) {}
}
