package com.ibm.rational.test.lt.core.license.impl;

import org.eclipse.core.runtime.Platform;

/**
 * Which of the products whose licences the workbench asks for are installed with it.
 */
public class LicenseUtil {

	/** Whether the functional tester's core (its feature's plug-in) is installed. */
	public static boolean isRftInstalled() {
		return Platform.getBundle("com.bravoria.test.ft.core") != null; //$NON-NLS-1$
	}

	/** Whether the performance tester's core (its plug-in) is installed. */
	public static boolean isRptInstalled() {
		return Platform.getBundle("com.ibm.rational.test.lt.core") != null; //$NON-NLS-1$
	}
}
