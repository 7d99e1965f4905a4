/*
 * Declares the localized strings of the message editor blocks as NLS message fields. When the
 * class loads, its static initializer fills each public static String field from the properties
 * bundle named after this class's fully qualified name. Each field is read by the key that is its
 * own name. Blocks read the fields directly; for example, BinaryContentBlock uses XMB_TAB_SOURCE
 * as the label of its dump tab. Because NLS binds by name through reflection, each field stays
 * public, static, non-final and of type String.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of com.ibm.rational.ttt.common.ui.blocks.msg, from the bundle named after this class.
 */
public class MSGMSG extends NLS {

	static {
		// Runs once, when the class is first used, so every field below already holds its text
		// when a caller first reads it. Under the usual NLS behaviour, a field with no matching
		// key in the bundle gets a "missing message" placeholder instead of staying null.
		NLS.initializeMessages(MSGMSG.class.getName(), MSGMSG.class);
	}

	/**
	 * From here on, each field name must equal a key in the bundle. Renaming a field without
	 * renaming its key leaves that field with the placeholder text.
	 */
	public static String AAB_COPY_TOOLTIP_TEXT;
	public static String AAB_CUT_TOOLTIP_TEXT;
	public static String AAB_DELETE_TOOLTIP_TEXT;
	public static String AAB_NAME_CONFLICT_MSG;
	public static String AAB_NAME_LABEL;
	public static String AAB_NEW_TOOLTIP_TEXT;
	public static String AAB_PASTE_TOOLTIP_TEXT;
	public static String AAB_RENAME_TOOLTIP_TEXT;
	public static String ASAE_OPEN_SSL_EDITOR_LINK;
	public static String ASAE_USE_SSL;
	public static String CHANGE_BUTTON;
	public static String CKS_NEW_ALIAS_BASE_NAME;
	public static String COPY_LABEL;
	public static String CPE_DEFAULT_DOTNET_PROTOCOL_ALIAS_NAME;
	public static String CPE_DEFAULT_HTTP_PROTOCOL_ALIAS_NAME;
	public static String CPE_DEFAULT_JMS_PROTOCOL_ALIAS_NAME;
	public static String CPE_DEFAULT_MQN_PROTOCOL_ALIAS_NAME;
	public static String CPE_DEFAULT_MQ_PROTOCOL_ALIAS_NAME;
	public static String CPE_NO_PROTOCOL_ALIAS;
	public static String CPE_OPEN_PROTOCOL_EDITOR;
	public static String CPE_USE_PROTOCOL_LABEL;
	public static String CSSL_NEW_ALIAS_BASE_NAME;
	public static String EKD_COMBO_LABEL;
	public static String EKD_DELETE_CONFIRM_DESC;
	public static String EKD_DIALOG_DESC;
	public static String EKD_DIALOG_TITLE;
	public static String EKD_SHELL_TITLE;
	public static String ESD_COMBO_LABEL;
	public static String ESD_DELETE_CONFIRM_DESC;
	public static String ESD_DELETE_CONFIRM_SANDBOX_DESC;
	public static String ESD_DELETE_CONFIRM_TITLE;
	public static String ESD_DIALOG_DESC;
	public static String ESD_DIALOG_TITLE;
	public static String ESD_NAME_CONFLICT_MSG;
	public static String ESD_SHELL_TITLE;
	public static String MENU_ADD;
	public static String MENU_INSERT;
	public static String MENU_REMOVE;
	public static String MENU_REPLACE;
	public static String MRP_NEW_PROPERTY_NAME;
	public static String TCB_EXPORT_OVERWRITE_MESSAGE;
	public static String TCB_EXPORT_SOURCE_ITEM_TEXT;
	public static String TCB_FIND_MENU_ITEM_TEXT;
	public static String TCB_GOTO_LOCATION_MENU_ITEM_TEXT;
	public static String TCB_HTML_BROWSER_ACTION_TOOLTIP;
	public static String TCB_HTML_BROWSER_TITLE;
	public static String TCB_IMPORT_SOURCE_ITEM_TEXT;
	public static String SPT_ADD_BUTTON;
	public static String SPT_DOWN_BUTTON;
	public static String SPT_EDIT_BUTTON;
	public static String SPT_EDIT_VALUE_TITLE;
	public static String SPT_NAME_COLUMN;
	public static String SPT_REMOVE_BUTTON;
	public static String SPT_UP_BUTTON;
	public static String SPT_VALUE_COLUMN;
	public static String TCB_IMPORT_UNSUPPORTED_ENCODING;
	public static String TCB_JSON_MENU_ITEM_BEAUTIFY_TEXT;
	public static String TCB_JSON_MENU_ITEM_PACK_TEXT;
	public static String TCB_XML_ALIGN_TEXT;
	public static String TCB_XML_BEAUTIFY_TEXT;
	public static String LSB_USE_LOCAL_SECURITY;
	public static String XMB_LOCAL_SECURITY_FOR_REQUEST;
	public static String XMB_LOCAL_SECURITY_FOR_RESPONSE;
	public static String XMB_TAB_ATTACHMENT;
	public static String XMB_TAB_CONTENT;
	public static String XMB_TAB_PROTOCOL;
	public static String XMB_TAB_RETURN_PROPERTIES;
	/**
	 * Besides the source tab of the XML blocks, BinaryContentBlock uses this label for its
	 * hexadecimal dump tab.
	 */
	public static String XMB_TAB_SOURCE;
	public static String XMCB_CONFIG_HEADER;
	public static String XMCB_FILTER_MENU;
	public static String XMCB_SCHEMA_MENU;
	public static String XMCB_FORM_VIEW;
	public static String XMCB_SOURCE_VIEW;
	public static String XMCB_TREE_VIEW;
	public static String XMF_ELEMENT;
	public static String XMF_PART;
	public static String XMF_TYPE;
	public static String XMS_EDIT_SOURCE_ACTION;
	public static String XMS_SOURCE_ERROR_MESSAGE;
}
