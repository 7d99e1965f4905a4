package com.ibm.rational.testrt.viewers.core.utils;

import org.eclipse.osgi.util.NLS;

/**
 * Message texts for TCFUtils failures, formatted with NLS.bind and the file name.
 */
public class MSG extends NLS {
	public static String TCFU_openError;
	public static String TCFU_loadError;
	public static String TCFU_parseError;
}
