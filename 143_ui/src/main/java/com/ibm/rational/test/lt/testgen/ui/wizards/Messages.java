/*
 * Holds wizard page texts as public static String fields that the Eclipse NLS mechanism fills from
 * a properties bundle when the class loads, so callers read the fields directly.
 */
package com.ibm.rational.test.lt.testgen.ui.wizards;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of the test generation wizards' pages that other plug-ins use.
 */
public class Messages extends NLS {
	/**
	 * Base name of the properties bundle; each key in it must equal a field name below to fill
	 * that field.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.testgen.ui.wizards.messages"; //$NON-NLS-1$

	public static String DSWP_ALL_DOMAINS_SELECTED;
	public static String DSWP_ANY_DOMAINS_SELECTED;
	public static String DSWP_AUTO_SELECT_ALL;
	public static String DSWP_CANCEL_LOADING;
	public static String DSWP_COLLAPSE_ALL_TOOLTIP;
	public static String DSWP_ERASE_FILTER_TOOLTIP;
	public static String DSWP_EXPAND_ALL_TOOLTIP;
	public static String DSWP_FILTER_TIP;
	public static String DSWP_LOADING_HOSTS;
	public static String DSWP_LOADING_HOSTS_CANCELED;
	public static String DSWP_LOADING_HOSTS_PROGRESS;
	public static String DSWP_NO_DOMAIN_SELECTED;
	public static String DSWP_ONE_DOMAIN_SELECTED;
	public static String DSWP_PAGE_DESCRIPTION;
	public static String DSWP_PAGE_TITLE;
	public static String DSWP_SELECT_ALL_LISTED_DOMAINS_TOOLTIP;
	public static String DSWP_SELECT_ALL_TIP;
	public static String DSWP_UNSELECT_ALL_LISTED_DOMAINS_TOOLTIP;

	static {
		// Runs once at class load and assigns each public static String field the bundle value
		// whose key matches the field's name.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
