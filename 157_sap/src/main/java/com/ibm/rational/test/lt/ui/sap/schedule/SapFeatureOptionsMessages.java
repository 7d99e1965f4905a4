/*
 * Holds the display strings for the SAP long-run options panel. The static initializer asks
 * Eclipse NLS to fill these public static fields from the message bundle named after this class,
 * and the literals are their initial values.
 */
package com.ibm.rational.test.lt.ui.sap.schedule;

import org.eclipse.osgi.util.NLS;

public class SapFeatureOptionsMessages extends NLS {

	public static String NumberOfTestStartsPerProcess = "Number of SAP session starts per process"; //$NON-NLS-1$
	public static String LongRunModeLabel = "Long Run Mode:"; //$NON-NLS-1$
	public static String LongRunModeSchedule = "Schedule"; //$NON-NLS-1$
	public static String LongRunModeUserGroup = "User Group"; //$NON-NLS-1$
	public static String LongRunModeVirtualUser = "Virtual User"; //$NON-NLS-1$

	static {
		NLS.initializeMessages(SapFeatureOptionsMessages.class.getName(), SapFeatureOptionsMessages.class);
	}
}
