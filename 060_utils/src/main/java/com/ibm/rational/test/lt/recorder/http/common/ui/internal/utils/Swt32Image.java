package com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;

public class Swt32Image {

	/**
	 * Wraps a native Windows image handle of the given type in an SWT image. Image.win32_new is in
	 * the 32-bit Windows SWT only: it is looked up at run time, so that this class also builds
	 * against other SWTs.
	 */
	public static Image create(Device device, int icon, long handle) {
		// The long handle is narrowed to int, discarding its upper 32 bits.
		try {
			return (Image) Image.class.getMethod("win32_new", Device.class, int.class, int.class).invoke(null, device, icon, (int)handle); //$NON-NLS-1$
		} catch (ReflectiveOperationException e) {
			throw new UnsupportedOperationException(e);
		}
	}
}
