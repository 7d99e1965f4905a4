/*
 * Message holder whose static initializer has NLS fill each public static String field from the
 * STUBACTMSG properties bundle, matching field names to keys. Fields must stay public static
 * non-final Strings named exactly like their keys, or they will not receive the bundle text.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.action;

import org.eclipse.osgi.util.NLS;

public class STUBACTMSG extends NLS {

	static {
		// initialise resource bundle
		String bundleName = "com.ibm.rational.test.lt.ws.stubs.ui.action.STUBACTMSG";//$NON-NLS-1$
		// Runs once when the class loads, so the fields are filled before any code can read them.
		NLS.initializeMessages(bundleName, STUBACTMSG.class);
	}

	public static String EMPTY_WORKSPACE_ERROR_TITLE;
	public static String EMPTY_WORKSPACE_ERROR_MSG;
	public static String DEFAULT_CASE;
	public static String DEFAULT_RESPONSE;
	/**
	 * These three are the labels StubCaseAction.GetLabel returns for equals, contains and query
	 * cases; new cases take them as their names.
	 */
	public static String CASE_EQUALS;
	public static String CASE_CONTAINS;
	public static String CASE_QUERY;

	public static String StubEditor_Deploy_Btn;
	public static String StubEditor_Deploy_TT;
	public static String StubEditor_DetailsSectionHeader;
	public static String StubEditor_MainSectionHeader;
	public static String StubEditor_TreeSectionDesc;
	public static String StubEditor_TreeSectionHeader;

	public static String STUB_DELETE;

	public static String STUB_MOVE;
	public static String STUB_PASTE;

	public static String STUB_RENAME;

	public static String TITLE;
	public static String SERVER;
	public static String SERVER_NAME;
	public static String SERVER_DATE;
	public static String SERVER_URL;
	public static String STUB;
	public static String STUB_NAME;
	public static String STUB_DATE;
	public static String STUB_URL;
	public static String HEADER_NAME;
	public static String HEADER_VALUE;

	public static String TYPE;
	public static String CONTENT;

	public static String REQUEST_CONTENT;
	public static String REQUEST_DATE;
	public static String REQUEST_TIMESTAMP;

	public static String RESPONSE_CONTENT;
	public static String RESPONSE_EMPTY;
	public static String ATTACHMENTS;
}
