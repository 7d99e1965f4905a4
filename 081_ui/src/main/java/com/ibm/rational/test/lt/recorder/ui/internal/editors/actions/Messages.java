/*
 * Loads the localized action label from the messages bundle into the public static field when the
 * class is first used.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors.actions;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.ui.internal.editors.actions.messages"; //$NON-NLS-1$
	public static String GOTO_ANN_PCKT_TEXT;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
