/*
 * NLS holder whose public static strings are filled from this package's messages bundle when the
 * class loads.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.workspace;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.ui.internal.workspace.messages"; //$NON-NLS-1$
	
	public static String CREC_NAME;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
