/*
 * Holds the localized UI strings for the navigator actions. The static block has NLS fill each
 * public static String field from the bundle entry with the same key, so every new field needs a
 * matching key in the bundle.
 */
package com.ibm.rational.test.lt.navigator.internal.action;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.navigator.internal.action.messages"; //$NON-NLS-1$
	
	public static String NAP_NEW;

	public static String RRA_DESC;
	public static String RRA_TITLE;
	public static String SNLA_DESC;
	public static String SNLA_TITLE;
	
	public static String USCA_HIDE;
	public static String USCA_HIDE_TOOLTIP;
	
	public static String RTRA_TITLE;
	public static String RTRA_PROMPT;
	public static String RTRA_COLLISION;
	public static String RTRA_INV_NAME;
	
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	private Messages() {}
}
