/*
 * Holds the string keys that name the Tn3270 form fields; six are built from a shared prefix,
 * while three are plain lowercase phrases that don't carry it.
 */
package com.ibm.rational.test.lt.tn3270.ui.layout.field;

/**
 * A set of constants defining the form fields used for Tn3270.
 */
public final class Tn3270FieldDefinitions {

	/**
	 * Joined at compile time with each suffix, so FIELD_CONTENT_VP_LINE is
	 * "TN3270_FIELD_CONTENT_VP_LINE".
	 */
	private static final String TN3270_FIELD_PREFIX = "TN3270_FIELD_";

	public static final String FIELD_REQUESTED_LOGICAL_UNIT = TN3270_FIELD_PREFIX + "REQUESTED_LOGICAL_UNIT";
	/**
	 * Unlike the prefixed keys, this value doesn't start with TN3270_FIELD_, as with the operand
	 * and user action keys.
	 */
	public static final String FIELD_RECEIVED_SCREEN = "received screen";
	public static final String FIELD_CONTENT_VP_OPERAND = "content vp operand";
	public static final String FIELD_CONTENT_VP_LINE = TN3270_FIELD_PREFIX + "CONTENT_VP_LINE";	//$NON-NLS-1$
	public static final String FIELD_CONTENT_VP_COLUMN = TN3270_FIELD_PREFIX + "CONTENT_VP_COLUMN";	//$NON-NLS-1$
	public static final String FIELD_CONTENT_VP_FIRST_LINE = TN3270_FIELD_PREFIX + "CONTENT_VP_FIRST_LINE";	//$NON-NLS-1$
	public static final String FIELD_CONTENT_VP_LAST_LINE = TN3270_FIELD_PREFIX + "CONTENT_VP_LAST_LINE";	//$NON-NLS-1$	
	public static final String FIELD_CONTENT_VP_REG_EXPR = TN3270_FIELD_PREFIX + "CONTENT_VP_REG_EXPR";	//$NON-NLS-1$
	public static final String FIELD_SENT_USER_ACTION = "sent user action";	
}
