/*
 * Holds localized messages; the static block makes NLS fill each public static field from the
 * UtilMessages bundle entry keyed by that field's name.
 */
package com.ibm.rational.test.lt.ui.sap.util;

import org.eclipse.osgi.util.NLS;

public class UtilMessages extends NLS
{
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.ui.sap.util.UtilMessages"; //$NON-NLS-1$
	
	public static String TestEditor_Layout_COMMAND_CastError2 = "TestEditor_Layout_COMMAND_CastError2"; //$NON-NLS-1$
	public static String TSE_PASSWORD_WARNING = "TSE_PASSWORD_WARNING"; //$NON-NLS-1$
	
	static
    { 
        NLS.initializeMessages(BUNDLE_NAME, UtilMessages.class);
    } 
}
