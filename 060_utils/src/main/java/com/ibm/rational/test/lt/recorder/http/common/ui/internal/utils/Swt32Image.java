package com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;

public class Swt32Image {

	/** Wraps a native Windows image handle of the given type in an SWT image. */
	public static Image create(Device device, int icon, long handle) {
		// The long handle is narrowed to int, discarding its upper 32 bits.
		return Image.win32_new(device, icon, (int)handle);
	}
}
