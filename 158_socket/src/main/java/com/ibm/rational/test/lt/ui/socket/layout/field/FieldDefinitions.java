/*
 * Holds the string constants that the socket editor fields return from getFieldName, such as
 * FIELD_END_TIMEOUT for EndTimeoutField and FIELD_HOST_NAME for HostNameField.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

public final class FieldDefinitions
{
	/**
	 * Most names are built from this prefix, so FIELD_END_TIMEOUT is
	 * "SCK_FIELD_END_POLICY_TIMEOUT"; changing the prefix changes every prefixed name at once.
	 */
	private static final String SCK_FIELD_PREFIX = "SCK_FIELD_"; //$NON-NLS-1$
	
	/**
	 * These two names are plain phrases with spaces rather than prefixed names, as are the sent
	 * data, received data, expected size and verification point names.
	 */
	public static final String FIELD_HOST_NAME = "connection host name";
	public static final String FIELD_PORT = "connection port"; // $NON-NLS-1$
	public static final String FIELD_SYMBOLIC_NAME = SCK_FIELD_PREFIX + "SYMBOLIC_NAME"; // $NON-NLS-1$
	public static final String FIELD_CONNECT_TIMEOUT = SCK_FIELD_PREFIX + "CONNECT_TIMEOUT"; // $NON-NLS-1$
	public static final String FIELD_CHANGE_CONNECTION_BUTTON = SCK_FIELD_PREFIX + "CHANGE_CONNECTION_BUTTON"; // $NON-NLS-1$
	public static final String FIELD_CLASS_NAME = SCK_FIELD_PREFIX + "CLASS_NAME"; // $NON-NLS-1$
	public static final String FIELD_SECURE_UPGRADE_TIMEOUT = SCK_FIELD_PREFIX + "SECURE_UPGRADE_TIMEOUT"; // $NON-NLS-1$
	public static final String FIELD_SECURE_UPGRADE_SECURE_CHECK = SCK_FIELD_PREFIX+"SECURE_UPGRADE_SECURE_CHECK"; //$NON-NLS-1$
	
	public static final String FIELD_SENT_DATA = "sent message data";
	public static final String FIELD_RECEIVED_DATA = "received message data";
	public static final String FIELD_RESPONSE_TIMEOUT = SCK_FIELD_PREFIX + "RESPONSE_TIMEOUT"; //$NON-NLS-1$
	
	public static final String FIELD_INACTIVITY_THRESHOLD = SCK_FIELD_PREFIX + "INACTIVITY_THRESHOLD"; //$NON-NLS-1$
	public static final String FIELD_END_TIMEOUT = SCK_FIELD_PREFIX + "END_POLICY_TIMEOUT"; // $NON-NLS-1$
	/**
	 * EditableDataSizeField reports this name.
	 */
	public static final String FIELD_EXPECTED_SIZE = "receive exact size value";// $NON-NLS-1$
	
	public static final String FIELD_STRING_TO_MATCH = SCK_FIELD_PREFIX + "STRING_TO_MATCH"; // $NON-NLS-1$
	public static final String FIELD_REGULAR_EXPRESSION = SCK_FIELD_PREFIX + "REGULAR_EXPRESSION"; // $NON-NLS-1$
	
	/**
	 * Verification point field names, which are also unprefixed.
	 */
	public static final String FIELD_CONTENT_VP_DATA = "content vp data"; // $NON-NLS-1$
	public static final String FIELD_SIZE_VP_COMPARE_SIZE = "size vp value"; // $NON-NLS-1$
}
