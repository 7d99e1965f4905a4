package com.ibm.rational.test.lt.execution.results.fri.internal.wizards;

/**
 * Names of the files that the reports are exported to.
 */
public class FilePathUtil {

	/** The text with each character that a file name can't hold (\ / : * ? " < > |) made '_'. */
	public static String convertString(String name) {
		return name == null ? null : name.replaceAll("[\\\\/:*?\"<>|]", "_"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
