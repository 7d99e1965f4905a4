/*
 * Holds the localized strings for the navigation and history blocks as public static fields. The
 * static initializer loads them once, when the class is first used, through the Eclipse NLS
 * mechanism, which fills each field from the key that has the same name. HistoryBlock reads these
 * strings for section titles, action labels, tooltips and remove-confirmation messages, binding
 * arguments into the messages with NLS.bind.
 */
package com.ibm.rational.ttt.ustc.ui.nav;

import org.eclipse.osgi.util.NLS;

public class NAVMSG extends NLS {

	public static String HIS_HISTORY_SECTION_TITLE;
	public static String HIS_RESTORE_CALL;	
	public static String HIS_GENERATE_TEST_SUITE;
	public static String HIS_TESTGEN_RECMODE_TOOLTIP;			
	public static String HIS_REMOVE;	
	public static String TEB_REMOVE;
	public static String TEB_ADD_WSDL_FILE;
	public static String TEB_ADD_URL_CALL;
	public static String TEB_ADD_ENDPOINT;
	public static String TEB_ADD_ENDPOINT_CALL;
	public static String TEB_ADD_JSON_CALL;
	public static String TEB_ADD_TXT_CALL;
	public static String TEB_ADD_ODATABATCH_CALL;	
	public static String TEB_ADD_TXTGET_CALL;
	public static String TEB_CALL_LIBRARY;
	public static String TEB_CREATE_NEW_CALL;
	public static String TEB_DUPLICATE_CALL;
	public static String TEB_UPDATE_TRANSPORT;
	public static String TEB_SET_PROTOCOL;
	public static String TEB_SET_PROTOCOL_CONFIRM_MESSAGE;
	
	public static String AWA_WKSP;
	public static String AWA_FILE;
	public static String AWA_URL;
	public static String AWA_UDDI;
	public static String AWA_WSRR;
	public static String AWADL_WKSP;
	public static String AWADL_FILE;
	public static String AWADL_URL;
	
	public static String ADD_ACTION_TOOLTIP;
	public static String VIEW_ACTION_TEXT;	
	public static String VIEW_ACTION_TOOLTIP;
	public static String REMOVE_CONFIRM_TITLE;
	public static String REMOVE_CONFIRM_SINGLE_MESSAGE;
	public static String REMOVE_CONFIRM_MULTI_MESSAGE;
	
	static{
		// The bundle base name is the fully qualified class name, so the properties file must sit
		// in the same package under the class's simple name, and its keys must match the field
		// names.
		String bundleName = NAVMSG.class.getName();
		NLS.initializeMessages(bundleName, NAVMSG.class);
	}
}
