/*
 * Holds the localized texts used by the socket error checkers, one public static String per
 * message key. The static initializer fills every field from a resource bundle; checker code reads
 * these fields directly, or passes them to NLS.bind when the text carries a placeholder.
 */
package com.ibm.rational.test.lt.ui.socket.errorchecker;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Eclipse NLS assigns each field the bundle value whose key matches the field name exactly, so
	 * renaming a field without renaming its key leaves the text unset.
	 */
	public static String CONNECTION_HAS_NO_HOST_NOR_ADDRESS;
	public static String CONNECTION_HAS_NO_SYMBOLIC_NAME;
	public static String CONNECTION_NOT_SET_ERROR;
	public static String CONNECTION_DISABLED_ERROR;
	public static String CONNECTION_NOT_BEFORE_ERROR;
	public static String CONNECTION_ALREADY_CLOSED_ERROR;
	public static String CONNECTION_SEVERAL_CLOSE_ERROR;
	
	public static String BAD_CONNECT_TIMEOUT;
	public static String BAD_NEGOTIATION_TIMEOUT;
	public static String NO_CERTIFICATE_CHECK_SELECTED;

	public static String BAD_TIMEOUT_COMPARED_TO_RECORDED;

	public static String BAD_RESPONSE_TIMEOUT;
	public static String BAD_INACTIVITY_THRESHOLD;
	public static String BAD_EXPECTED_SIZE;
	public static String BAD_TIMEOUT;
	public static String EMPTY_STRING_TO_MATCH;
	public static String EMPTY_STRING_TO_MATCH_NOT_COMPUTED;
	
	public static String EMPTY_REGULAR_EXPRESSION;
	public static String BAD_REGULAR_EXPRESSION;
	
	public static String EMPTY_CLASS_NAME;
	public static String BAD_CLASS_NAME;
	public static String NON_EXISTENT_CLASS;
	public static String BAD_DATA_SIZE;
	public static String BAD_COMPARE_SIZE;
	public static String COMPARE_SIZE_NOT_EXPECTED_POLICY_SIZE;
	public static String MODEL_OBJECT_SECURE_UPGRADE;
	public static String MODEL_OBJECT_SEND;
	public static String MODEL_OBJECT_RECEIVE;
	public static String MODEL_OBJECT_CLOSE;


	static {
		// The bundle name is the fully qualified class name, so the properties file must sit in
		// this package under the class's simple name.
		String bundleName = Messages.class.getName();
		NLS.initializeMessages(bundleName, Messages.class);
	}
}
