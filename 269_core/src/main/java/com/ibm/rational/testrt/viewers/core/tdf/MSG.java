/*
 * Fills the static String fields from the message bundle named after this class, using Eclipse NLS
 * when the class loads.
 */
package com.ibm.rational.testrt.viewers.core.tdf;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	private static final String BUNDLE_NAME= MSG.class.getName(); //$NON-NLS-1$
	static {
        NLS.initializeMessages(BUNDLE_NAME, MSG.class);
    }
	private MSG() {
	}
	public static String INS_modelessName;
}
