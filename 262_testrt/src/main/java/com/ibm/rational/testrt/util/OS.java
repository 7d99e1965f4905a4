package com.ibm.rational.testrt.util;

/**
 * The operating system that the tool runs on.
 */
public class OS {

	private OS() {}

	/** @return true when the os.name system property names Windows */
	public static boolean isWindows() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("windows"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
