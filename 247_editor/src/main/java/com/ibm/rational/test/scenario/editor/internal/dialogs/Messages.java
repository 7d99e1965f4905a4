/*
 * Externalised strings for the dialogs package: the static block has NLS fill each public static
 * field from the properties bundle entry with the same name.
 */
package com.ibm.rational.test.scenario.editor.internal.dialogs;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle; each key in it must match one of the field names below.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.scenario.editor.internal.dialogs.messages"; //$NON-NLS-1$
	public static String UPGD_LINK_DLG_TITLE;
	public static String UPGD_LINK_ETC;
	public static String UPGD_LINK_TEST_LISTS;
	
	public static String VAR_INIT_DLG_ADD_TITLE;
	public static String VAR_INIT_DLG_EDIT_TITLE;
	public static String VAR_INIT_DLG_NAME;
	public static String VAR_INIT_DLG_INIT_VALUE;
	public static String VAR_INIT_DLG_MISSING_NAME;
	public static String VAR_INIT_DLG_MISSING_VALUE;
	public static String VAR_INIT_DLG_DUPLICATE_NAME;
	public static String VAR_INIT_DLG_SELECT_LINK;
	public static String VAR_INIT_DLG_DESC;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, so the class is only ever used through its static fields.
	 */
	private Messages() {
	}
}
