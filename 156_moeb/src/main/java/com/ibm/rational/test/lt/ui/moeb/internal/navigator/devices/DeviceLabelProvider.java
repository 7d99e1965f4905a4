/*
 * Labels the device tree: the category node gets a fixed localized name and icon, and every other
 * element is passed to the inherited device label provider.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.navigator.devices;

import com.ibm.rational.test.lt.ui.moeb.internal.editors.devices.DeviceStyledLabelProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class DeviceLabelProvider extends DeviceStyledLabelProvider {

	private static DeviceLabelProvider instance;
	static DeviceLabelProvider getInstance() { return instance; }
	
	public DeviceLabelProvider() {
		instance = this;
		// Borrows the viewer from the last content provider created, but only if it already has
		// one; otherwise no viewer is set here.
		DeviceContentProvider cp = DeviceContentProvider.getInstance();
		if (cp!=null && cp.getViewer()!=null) 
			setViewer(cp.getViewer());
	}

	public String getText(Object element) {
		if (element instanceof DeviceCategory) return MSG.DEVICE_CATEGORY;
		return super.getText(element);
	}

	public StyledString getStyledText(Object element) {
		if (element instanceof DeviceCategory) return new StyledString(MSG.DEVICE_CATEGORY);
		return super.getStyledText(element);
	}

	public Image getImage(Object element) {
		if (element instanceof DeviceCategory) return IMG.Get("obj16/alldevice_16.png"); //$NON-NLS-1$
		return super.getImage(element);
	}

}
