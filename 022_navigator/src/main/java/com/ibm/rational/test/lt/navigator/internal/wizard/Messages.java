/*
 * Holds localized text as public static String fields, each filled by the NLS static initializer
 * with the bundle entry whose key matches the field name.
 */
package com.ibm.rational.test.lt.navigator.internal.wizard;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("nls")
public class Messages extends NLS {
	/**
	 * Base name of the properties bundle read by the static initializer below; moving or renaming
	 * that properties file means changing this value.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.navigator.internal.wizard.messages"; //$NON-NLS-1$

	public static String DELWIZ_CONFIRM_LINK_PLURAL;
	public static String DELWIZ_CONFIRM_LINK_SINGLE;
	public static String DELWIZ_CONFIRM_PROJECT_PLURAL;
	public static String DELWIZ_CONFIRM_PROJECT_SINGLE;
	public static String DELWIZ_CONFIRM_RESOURCE_PLURAL;
	public static String DELWIZ_CONFIRM_RESOURCE_SINGLE;
	public static String DELWIZ_DELETE_CONTENTS;
	public static String DELWIZ_DELETE_UNUSED;
	public static String DELWIZ_DELETE_UNUSED_PLURAL;
	public static String DELWIZ_PROJECT_LOCATION_PLURAL;
	public static String DELWIZ_PROJECT_LOCATION_SINGLE;
	public static String DELWIZ_REMOVE_REFS;
	public static String DELWIZ_REMOVE_REFS_PLURAL;
	public static String DELWIZ_TITLE;
	
	public static String MOVWIZ_DEST_PLURAL;
	public static String MOVWIZ_DEST_SINGULAR;
	public static String MOVWIZ_NO_SELECTION;
	public static String MOVWIZ_TITLE;
	public static String MOVWIZ_UPDATE_REFS;

	public static String RENWIZ_ELEMENT;
	public static String RENWIZ_EXT_WARN;
	public static String RENWIZ_INVALID_DOT;
	public static String RENWIZ_INVALID_SUFFIX;
	public static String RENWIZ_NEW_NAME;
	public static String RENWIZ_RESOURCE;
	public static String RENWIZ_UPDATE_REFS;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private constructor: the class only holds static fields and is never instantiated.
	 */
	private Messages() {}
}
