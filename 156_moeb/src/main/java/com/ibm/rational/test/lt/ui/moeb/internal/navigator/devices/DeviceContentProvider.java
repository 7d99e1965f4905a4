/*
 * Supplies the device tree: the workspace root yields one category node whose children are
 * DeviceManager's devices, sorted by name. Setting a non-null input loads the devices and
 * subscribes to device events. Each add, remove or update event reloads the list and refreshes the
 * viewer on the UI thread. dispose drops the list and unsubscribes.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.navigator.devices;

import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IDeviceListener;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

public class DeviceContentProvider implements ITreeContentProvider, IDeviceListener {

	/**
	 * Most recently constructed provider; DeviceLabelProvider reads it to reach the viewer.
	 */
	private static DeviceContentProvider instance;
	static DeviceContentProvider getInstance() { return instance; }
	
	private Object input;
	private Device[] devices;
	private DeviceCategory category;
	private Viewer viewer;
	private Object root;
	
	public DeviceContentProvider() {
		instance = this;
		category = new DeviceCategory();
	}
	
	public Viewer getViewer() {
		return viewer;
	}
	
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		input = newInput;
		this.viewer = viewer;	
		if (input!=null) {
			reload();
			DeviceManager.addListener(this);
		}
	}

	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof IWorkspaceRoot) {
			root = inputElement;
			// The category node appears only when at least one device exists, so an empty or
			// unloaded list gives an empty tree.
			if (devices!=null && devices.length>0)
				return new Object[] { category};
			return new Object[0];
		}
		return null;
	}

	public Object getParent(Object element) { 
		if (element instanceof Device) return category;
		if (element==category) return root;
		return null;
	}

	public Object[] getChildren(Object element) { 
		if (element instanceof DeviceCategory) return devices;
		return null;
	}

	public boolean hasChildren(Object element) { 
		if (element instanceof DeviceCategory) {
			if (devices!=null && devices.length>0)
				return true;
			return false;
		}
		return false;
	}

	public void dispose() {
		devices = null;
		DeviceManager.removeListener(this);
	}
		
	private void reload() {
		devices = DeviceManager.getDevices();
		DeviceManager.sortByName(devices);
	}

	private void refresh() {
		// Reload and refresh are posted to the display thread through asyncExec. They are skipped
		// when the viewer is null or its control is disposed, so an event arriving after the view
		// closes does nothing.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (viewer!=null && !viewer.getControl().isDisposed()) {
					reload();
					viewer.refresh();
				}
			}
		});	
	}

	public void deviceRemoved(Device[] erased) {
		refresh();
	}

	public void deviceAdded(Device[] added) {
		refresh();
	}

	public void deviceUpdated(Device[] updated) {
		refresh();
	}

}
