/*
 * Holds localized message templates that NLS.initializeMessages copies from the messages bundle
 * into the matching static fields when the class loads.
 */
package com.ibm.rational.test.lt.testgen.core.internal.workspace;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.testgen.core.internal.workspace.messages"; //$NON-NLS-1$
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/* initialization done by NLS.initializeMessages() */	
	public static String T2RDU_REMOVE_REF;
	public static String T2RDU_UPDATE_REF;

	public static String T2T_REMOVE_REF;
	public static String T2T_UPDATE_REF;

	
	/**
	 * Private, so no instance is made.
	 */
	private Messages() {
	}
}

/* EOF */
