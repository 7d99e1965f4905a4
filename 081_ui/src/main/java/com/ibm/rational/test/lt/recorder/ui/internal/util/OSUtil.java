/*
 * Tells which SWT windowing platform is running by comparing SWT.getPlatform() with the gtk, win32
 * and cocoa identifiers.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.util;

import org.eclipse.swt.SWT;

public class OSUtil {
	public static boolean fgIsLinux() {
		return "gtk".equals(SWT.getPlatform());
	}
	public static boolean fgIsWindows() {
		return "win32".equals(SWT.getPlatform());
	}
	public static boolean fgIsMac() {
		return "cocoa".equals(SWT.getPlatform());
	}
}
