/*
 * Reads an SWT control's public native handle field and returns it as a long.
 */
package com.ibm.rational.test.lt.recorder.ui.utils;

import org.eclipse.swt.widgets.Control;

public class RecorderUiWin3264Utils {
	public static long getHandle(Control control)
	{
		// A null control throws NullPointerException.
		return control.handle;
	}
}
