/*
 * Holds the translated texts of the native MQ editor: its tabs, fields, buttons, transport test
 * and property dialog. They are public static strings, filled in once when the class loads.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.mqn;

import org.eclipse.osgi.util.NLS;

/**
 * NLS message class for the MQ native editor blocks and dialogs: each field gets its text from the
 * bundle named after this class.
 */
public class MQNMSG extends NLS {
	static {
		// Loads the bundle named after this class and sets each public static String field from
		// the key of the same name. Renaming a field means renaming its key too; a field with no
		// key gets a missing-message text instead of its label.
		NLS.initializeMessages(MQNMSG.class.getName(), MQNMSG.class);
	}

	/**
	 * Settings tab: connection host, port, channel and queue manager, the credentials and the
	 * properties.
	 */
	public static String SETTINGS_TAB_LABEL;
	public static String SETTINGS_HOST_TEXT_LABEL;
	public static String SETTINGS_PORT_TEXT_LABEL;
	public static String SETTINGS_CHANNEL_TEXT_LABEL;
	public static String SETTINGS_QUEUEMANAGER_TEXT_LABEL;
	public static String SETTINGS_CREDENTIAL_BUTTON_LABEL;
	public static String SETTINGS_USERNAME_TEXT_LABEL;
	public static String SETTINGS_PASSWORD_TEXT_LABEL;
	public static String SETTINGS_PROPERTIES_LABEL;
	/**
	 * SSL tab: peer name, cipher, FIPS requirement and key reset count.
	 */
	public static String SSL_TAB_LABEL;
	public static String SSL_USEMQSSL_BUTTON_LABEL;
	public static String SSL_PEERNAME_TEXT_LABEL;
	public static String SSL_CIPHER_COMBO_LABEL;
	public static String SSL_FIPSREQUIRED_BUTTON_LABEL;
	public static String SSL_KEYRESETCOUNT_TEXT_LABEL;
	/**
	 * Options tab, in three groups for reading, writing and browsing a queue.
	 */
	public static String OPTIONS_TAB_LABEL;
	public static String OPTIONS_READINGOPTIONSGROUP_LABEL;
	public static String OPTIONS_READOPENQUEUE_TEXT_LABEL;
	public static String OPTIONS_GETTAKEMESSAGE_TEXT_LABEL;
	public static String OPTIONS_WRITEOPTIONSGROUP_LABEL;
	public static String OPTIONS_WRITEOPENQUEUE_TEXT_LABEL;
	public static String OPTIONS_PUTMESSAGE_TEXT_LABEL;
	public static String OPTIONS_BROWSINGOPTIONSGROUP_LABEL;
	public static String OPTIONS_BROWSEOPENQUEUE_TEXT_LABEL;
	public static String OPTIONS_BROWSEFIRST_TEXT_LABEL;
	public static String OPTIONS_BROWSENEXT_TEXT_LABEL;
	/**
	 * Advanced tab: queue manager connections, temporary destinations and request-reply
	 * correlation.
	 */
	public static String ADVANCED_TAB_LABEL;
	public static String ADVANCED_QMCONNECTIONS_TEXT_LABEL;
	public static String ADVANCED_TEMPORARYDESTINATIONSSETTINGSGROUP_LABEL;
	public static String ADVANCED_USEDEFAULTMODELQUEUE_BUTTON_LABEL;
	public static String ADVANCED_MODELQUEUE_TEXT_LABEL;
	public static String ADVANCED_OPENOPTIONS_TEXT_LABEL;
	public static String ADVANCED_QUEUEPREFIX_TEXT_LABEL;
	public static String ADVANCED_REQUESTREPLYCORRELATIONSEMANTICSGROUP_LABEL;
	public static String ADVANCED_AUTOMATICMESSAGEIDTOCORRELATIONIDMAPPING_BUTTON_LABEL;
	public static String ADVANCED_NOAUTOMATICMESSAGEIDTOCORRELATIONIDMAPPING_BUTTON_LABEL;
	/**
	 * Labels of the transport test button, its dialog, and its passed and failed results.
	 */
	public static String TEST_TRANSPORT_BUTTON_LABEL;
	public static String TEST_TRANSPORT_DIALOG_LABEL;
	public static String TEST_TRANSPORT_PASSED_LABEL;
	public static String TEST_TRANSPORT_FAILED_LABEL;
	public static String HEADER_TAB_LABEL;
	/**
	 * Property dialog: titles, field labels, the new property's name and its error messages.
	 */
	public static String PROPERTY_DIALOG_HEAD_TITLE;
	public static String PROPERTY_DIALOG_ADD_TITLE;
	public static String PROPERTY_DIALOG_EDIT_TITLE;
	public static String PROPERTY_DIALOG_EDIT_MESSAGE;
	public static String PROPERTY_DIALOG_NAME_LABEL;
	public static String PROPERTY_DIALOG_TYPE_LABEL;
	public static String PROPERTY_DIALOG_VALUE_LABEL;
	public static String PROPERTY_DIALOG_NEW_PROPERTY_NAME;
	public static String PROPERTY_DIALOG_ERROR_MESSAGE_SET_NAME;
	public static String PROPERTY_DIALOG_ERROR_MESSAGE_INVALID_VALUE;
	public static String PROPERTY_DIALOG_ERROR_MESSAGE_CAN_NOT_MODIFY_VALUE;
	/**
	 * Dialog for browsing constants.
	 */
	public static String BROWSE_CONSTANTS_DIALOG_TITLE;
	public static String BROWSE_CONSTANTS_DIALOG_MESSAGE;
}
