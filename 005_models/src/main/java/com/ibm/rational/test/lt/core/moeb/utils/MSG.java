package com.ibm.rational.test.lt.core.moeb.utils;

import org.eclipse.osgi.util.NLS;

/** The mobile core's texts that the views show. */
public class MSG extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.core.moeb.utils.MSG"; //$NON-NLS-1$
	public static String EmptyEnumSetValue;

	static {
		NLS.initializeMessages(BUNDLE_NAME, MSG.class);
	}

	private MSG() {
	}
}
