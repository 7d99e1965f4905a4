/*
 * Localized strings for the refactor actions. The static block has NLS fill each public static
 * String field from the properties bundle named by BUNDLE_NAME, matching keys to field names.
 */
package com.ibm.rational.test.lt.navigator.internal.action.refactor;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.navigator.internal.action.refactor.messages"; //$NON-NLS-1$
	public static String DELACT_MENU;
	public static String DELACT_TITLE;
	public static String DELACT_TOOLTIP;
	public static String RENACT_NAME;
	public static String RENACT_OP;
	public static String RENACT_TOOLTIP;
	public static String MOVACT_LABEL;
	public static String RENACT_UNSAVED_ERROR;
	public static String MOVACT_TITLE;
	public static String DELACT_DIRTY_ERROR;
	public static String MOVACT_UNSAVED_ERROR;
	public static String MOVACT_TOOLTIP;



	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is used only through its static fields.
	 */
	private Messages()
	{
		// Do not instantiate
	}

}
