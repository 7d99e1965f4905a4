/*
 * Holds the localized marker texts for the TN3270 error checkers; NLS.initializeMessages in the
 * static block gives each public static String field the bundle value whose key equals the field
 * name.
 */
package com.ibm.rational.test.lt.tn3270.ui.errorchecker;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.tn3270.ui.errorchecker.Messages"; //$NON-NLS-1$
	public static String CONNECTION_IS_NOT_TN3270;
	public static String REQUESTED_LOGICAL_UNIT_IS_EMPTY;
	public static String BAD_TIMEOUT_COMPARED_TO_RECORDED;
	
	/**
	 * Templates filled with NLS.bind; the content checker passes one-based bounds such as 1 and
	 * the row or column count.
	 */
	public static String BAD_CONTENT_VP_LINE;
	public static String BAD_CONTENT_VP_COLUMN;
	public static String BAD_CONTENT_VP_FIRST_LINE;
	public static String BAD_CONTENT_VP_LAST_LINE;
	public static String BAD_CONTENT_VP_LENGTH;
	public static String EMPTY_CONTENT_VP_OPERAND;
	public static String EMPTY_CONTENT_VP_REG_EXPR;
	public static String BAD_CONTENT_VP_REG_EXPR;
	public static String CONTENT_VP_REG_EXPR_DOES_NOT_MATCH;
	
	/**
	 * The close checker passes MODEL_OBJECT_CLOSE as the textID naming the element in the
	 * inherited connection checks.
	 */
	public static String MODEL_OBJECT_SCREEN;
	public static String MODEL_OBJECT_USER_ACTION;
	public static String MODEL_OBJECT_CLOSE;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
