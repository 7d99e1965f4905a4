/*
 * Declares the localized strings used by the controls in this package. When the class first loads,
 * NLS fills each public static field from the properties bundle named by BUNDLE_NAME, matching
 * keys to field names.
 */
package com.ibm.rational.test.lt.testeditor.internal.controls;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.testeditor.internal.controls.messages"; //$NON-NLS-1$

	public static String FEAT_CTRL_ADD;
	public static String FEAT_CTRL_REMOVE;
	public static String FEAT_CTRL_DLG_TITLE;
	public static String FEAT_CTRL_DLG_DESC;
	public static String FEAT_SEL_INVALID_COMBO;
	public static String FEAT_SEL_NO_SELECTION;
	public static String PROCESSORS_TITLE;
	public static String PROCESSORS_PRE;
	public static String PROCESSORS_POST;
	public static String PROCESSORS_BROWSE;
	public static String PROCESSORS_CREATE;
	public static String PROCESSORS_SELECT_PRE;
	public static String PROCESSORS_SELECT_POST;
	public static String SMARTCARD_ALIAS;
	public static String SMARTCARD_PIN;
	public static String SMARTCARD_ENABLE;
	public static String SMARTCARD_SELECT;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * No instances are ever needed, because every string is read as a static field.
	 */
	private Messages() {
	}
}
