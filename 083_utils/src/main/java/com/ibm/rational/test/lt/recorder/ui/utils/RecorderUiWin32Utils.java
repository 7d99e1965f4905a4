package com.ibm.rational.test.lt.recorder.ui.utils;

import org.eclipse.swt.widgets.Control;

/** For "static" Win32 specific APIs related to Recorder */
public class RecorderUiWin32Utils {

	// XXX On Windows SWT.Control.handle is the HWND
	public static long getHandle(Control control) {
		// A null control throws NullPointerException; disposal is not checked here.
		return control.handle;
	}

}
