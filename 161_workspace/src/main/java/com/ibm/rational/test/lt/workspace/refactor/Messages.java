/*
 * Holds the localized text used by the refactorings in this package as public static strings. They
 * are filled in once, when the class is first loaded, from a properties bundle whose keys match
 * the field names. Callers read the fields directly, for example Messages.RRR_REFACTORING_NAME.
 */
package com.ibm.rational.test.lt.workspace.refactor;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle, looked up through the class loader of Messages.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.workspace.refactor.messages";	//$NON-NLS-1$

	public static String CFC_NAME;
	public static String RRR_REFACTORING_NAME;
	public static String SNLR_REFACTORING_NAME;
	
	/* Rename */
	public static String RENPRO_ALREADY_EXISTS;
	public static String RENPRO_INT_ERR;
	public static String RENPRO_INVALID_NAME;
	public static String RENPRO_DESC_NAME;
	public static String RENPRO_DESC_COMMENT;

	/* Delete */
	public static String DELPRO_CHANGE_NAME;
	public static String DELPRO_CHANGE_SING_DESC;
	public static String DELPRO_CHANGE_PLURAL_DESC;
	public static String DELPRO_CHANGE_TASK;
	public static String DEL_PRO_UNUSED_CHANGE;
	public static String DELPRO_UNSAVED_ERROR;
	public static String DELPRO_UNSYNC_ERROR;
	public static String DELPRO_UNSYNCS_ERROR;
	public static String DELPRO_READONLY_ERROR;
	public static String DELPRO_MIXED_ERROR;
	public static String DELPRO_PHANTOM_ERROR;
	
	/* Move */
	public static String MOVPRO_DESC_PLURAL;
	public static String MOVPRO_DESC_SINGULAR;
	public static String MOVPRO_COMMENT;
	public static String MOVPRO_ALREADY_EXISTS;
	public static String MOVPRO_DEST_NOT_EXIST;
	public static String MOVPRO_INVAL_PARENT;
	public static String MOVPRO_DEST_NESTED;
	public static String MOVPRO_DEST_INCLUSIVE;
	
	public static String PROCESSOR_CHANGE_NAME;
	public static String PROCESSOR_NAME;

	static {
		// Assigns each public static String field the bundle value whose key equals the field's
		// name, before any field can be read.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
