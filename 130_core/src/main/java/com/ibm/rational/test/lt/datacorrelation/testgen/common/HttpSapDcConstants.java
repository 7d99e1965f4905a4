package com.ibm.rational.test.lt.datacorrelation.testgen.common;

/**
 * The test variable that hands a SAP GUI shortcut, as a SAP portal serves it over HTTP, on to the
 * SAP connection that the shortcut opens (its shortcut content takes the variable's value).
 */
public class HttpSapDcConstants {

	/** The variable container of the test that holds the variable. */
	public static final String containerName = "SAP"; //$NON-NLS-1$

	public static final String variableName = "SapShortcut"; //$NON-NLS-1$

	/** No shortcut until the portal serves one. */
	public static final String initValue = ""; //$NON-NLS-1$

	public static final String description = "The SAP GUI shortcut that the SAP portal served"; //$NON-NLS-1$
}
