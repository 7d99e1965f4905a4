/*
 * Declares the localized strings for the main editor area as public static fields, which NLS fills
 * once, when the class is first loaded. Each field gets the value stored under the key with the
 * same name in a properties bundle named after this class. MainBlock reads the welcome and
 * endpoint entries to build its welcome page. The other entries are used only as plain constants.
 */
package com.ibm.rational.ttt.ustc.ui.main;

import org.eclipse.osgi.util.NLS;

/**
 * The fields must stay public, static and non-final so that NLS can assign them by reflection.
 * Renaming a field also requires renaming its key in the bundle.
 */
public class MAINMSG 
extends NLS 
{

	public static String WMJ_WADL_DELETE;

	public static String CallBlock_APPSCAN_MSG_ROOT;
	
	/**
	 * Message pattern with three placeholders, bound in MainBlock to the workspace WADL text, the
	 * workspace WSDL text and one endpoint line, in that order.
	 */
	public static String MB_WELCOME_MESSAGE;

	public static String MB_WELCOME_WSDL_MESSAGE;

	public static String MB_WELCOME_WSDLBINDING_MESSAGE;

	public static String MB_WELCOME_WSDLOPERATION_MESSAGE;

	public static String MB_WELCOME_WADL_MESSAGE;

	public static String MB_WELCOME_WADL_RESOURCES_MESSAGE;

	public static String MB_WELCOME_WADL_RESOURCE_MESSAGE;

	public static String MB_WELCOME_WADL_RESOURCE_PARAMETERS_MESSAGE;

	public static String MB_WELCOME_WADL_METHOD_PARAMETERS_MESSAGE;

	public static String MB_WELCOME_WADL_RESOURCE_LOCATION_MESSAGE;

	public static String MB_WELCOME_WADL_OPERATION_MESSAGE;

	public static String MB_WELCOME_MESSAGE_WORKSPACE_WSDL;

	public static String MB_WELCOME_MESSAGE_WORKSPACE_WADL;

	/**
	 * Only one of the eight endpoint lines below is used per session. MainBlock chooses it from
	 * the .NET, JMS and MQ capability flags.
	 */
	public static String MB_WELCOME_MESSAGE_HTTP_ONLY_LINE;

	public static String MB_WELCOME_MESSAGE_HTTP_AND_MQ_LINE;

	public static String MB_WELCOME_MESSAGE_HTTP_AND_NET_LINE;

	public static String MB_WELCOME_MESSAGE_HTTP_AND_JMS_LINE;

	public static String MB_WELCOME_MESSAGE_HTTP_AND_MQ_AND_NET_LINE;

	public static String MB_WELCOME_MESSAGE_HTTP_AND_JMS_AND_NET_LINE;

	public static String MB_WELCOME_MESSAGE_HTTP_AND_JMS_AND_MQ_LINE;

	public static String MB_WELCOME_MESSAGE_HTTP_AND_JMS_AND_MQ_AND_NET_LINE;

	public static String MB_WF_EDIT_DATA_LABEL;

	public static String MB_WF_SEND_BUTTON_LABEL;

	public static String MB_WF_VIEW_RESPONSE_LABEL;

	public static String MB_WF_VIEW_REQUEST_LABEL;

	public static String MB_MAXIMIZE_PANEL_TOOLTIP;

	public static String MB_EDIT_PREFERENCES_TOOLTIP;

	public static String MB_EDIT_PREFERENCES_TITLE;

	public static String MB_CALL_LABEL;

	public static String MB_WSDL_INFORMATION_TITLE;

	public static String MB_BINDING_INFORMATION_TITLE;

	public static String MB_OPERATION_INFORMATION_TITLE;

	public static String MB_WADL_INFORMATION_TITLE;

	public static String MB_WADL_RESSOURCES_INFORMATION_TITLE;

	public static String MB_WADL_RESSOURCE_INFORMATION_TITLE;

	public static String MB_WADL_METHOD_INFORMATION_TITLE;

	public static String SB_TIMEOUT_MESSAGE;

	public static String SB_TIMEOUT_DETAILS;

	public static String SB_WAIT_FOR_SEND_MESSAGE;

	public static String SB_SENDING_MESSAGE;

	public static String SB_CANCELLING_MESSAGE;

	public static String SB_NO_RESPONSE_RETURNED;

	public static String SB_NO_RESPONSE_DETAILS;

	public static String RB_SAVE_TO_HISTORY;

	public static String WDB_DOCUMENTATION_TITLE;

	public static String WSDLBLOCK_DEPENDENCIES_SECTION_DESC;

	public static String WSDLBLOCK_DEPENDENCIES_SECTION_TITLE;

	public static String WSDLBLOCK_NO_DEP_FOUND;

	public static String NO_DOC_FOUND;

	public static String NO_NAME;

	public static String WADL_DOCUMENTATION_TITLE;

	public static String WADLBLOCK_DEPENDENCIES_SECTION_DESC;

	public static String WADLBLOCK_DEPENDENCIES_SECTION_TITLE;

	public static String WADLBLOCK_NO_DEP_FOUND;

	public static String WADL_NO_DOC_FOUND;

	public static String WADL_NO_NAME;

	public static String RECORDING_ON;

	public static String RECORDING_OFF;

	public static String PREVIOUS_CALL;

	public static String NEXT_CALL;

	static 
	{
		// The bundle name is the fully qualified class name, so the properties file must sit in
		// this package with the class's simple name.
		String	bname = MAINMSG.class.getName();

		// Any field with no matching key receives a placeholder "missing message" text from NLS
		// rather than staying null.
		NLS.initializeMessages(bname, MAINMSG.class);
	}
}
