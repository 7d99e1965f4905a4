/*
 * Exposes the native handle stored in an SWT control as an int.
 */
package com.ibm.rational.test.lt.recorder.ui.utils;

import org.eclipse.swt.widgets.Control;

public class RecorderUiWin32Utils {

	
	public static int getHandle(Control control){
			// A null control throws NullPointerException here.
			int handle = control.handle;
			return handle;
		}
	
}
