/*
 * Holds the localized texts of the MQ editor blocks: labels, combo choices, group titles, tooltips
 * and dialog texts. When the class loads, NLS.initializeMessages fills each public static String
 * field from the bundle entry whose key equals the field's name. The bundle's base name is this
 * class's full name, so moving or renaming the class means moving the bundle with it.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.mq;

import org.eclipse.osgi.util.NLS;

public class MQMSG 
	extends NLS {
	static {
		// This runs in the static initializer, so any read of a field already sees the loaded
		// text.
		NLS.initializeMessages(MQMSG.class.getName(), MQMSG.class);
	}
	
	/**
	 * Field names are bundle keys. Renaming a field without renaming its key leaves that field
	 * without its text.
	 */
	public static String MQE_OVERRIDE_CONFIGURATION_VALUES_LABEL;
	
	public static String MQE_UNCHECK_OVERRIDE_DIALOG_TITLE;
	public static String MQE_UNCHECK_OVERRIDE_DIALOG_MESSAGE;
	
	public static String MDE_CHARSET_COMBO_LABEL;
	
	/**
	 * Each choice needs its own key in the bundle, even when the displayed texts look alike.
	 */
	public static String MDE_CHARSET_COMMON_ASCII;
	public static String MDE_CHARSET_ISO_ASCII;
	public static String MDE_CHARSET_EBCDIC;
	public static String MDE_CHARSET_UNICODE;
	public static String MDE_CHARSET_UTF8;
	
	
	public static String MDE_FMT_COMBO_LABEL;

	public static String MDE_MESSAGE_TYPE_COMBO_LABEL;
	public static String MDE_MESSAGE_TYPE_DATAGRAM;
	public static String MDE_MESSAGE_TYPE_REQUEST;
	public static String MDE_MESSAGE_TYPE_REPLY;
	public static String MDE_MESSAGE_TYPE_REPORT;

	public static String MDE_PERSISTENCE_COMBO_LABEL;
	public static String MDE_PERSISTENCE_NOT_PERSISTENT;
	public static String MDE_PERSISTENCE_PERSISTENT;

	public static String MDE_PRIORITY_LABEL;
	public static String MDE_PRIORITY_DEFAULT_LABEL;

	public static String MDE_ENCODING_LABEL;
	
	public static String MQ_PERSISTENCE_CHK;

	public static String MDE_ENCODING_INTEGER_LABEL;
	public static String MDE_ENCODING_DECIMAL_LABEL;
	public static String MDE_ENCODING_FLOAT_LABEL;
	
	/**
	 * Normal, reversed and s390 labels are shared by the integer, decimal and float encoding rows.
	 */
	public static String MDE_ENCODING_NORMAL_LABEL;
	public static String MDE_ENCODING_REVERSED_LABEL;
	public static String MDE_ENCODING_s390_LABEL;

	public static String MQ_DEFAULT_PRIORITY_CHK; 


	
	public static String MCH_CUSTOMIZE_MSG_HEADER;
	public static String MCH_MCD_FOLDER_LABEL;
	public static String MCH_USR_FOLDER_LABEL;
	public static String MCH_DEFAULT_LABEL;
	public static String MCH_CONFIRM_REPLACE_MESSAGE;
	
	/**
	 * The username and password texts belong with the queue manager authentication option above
	 * them.
	 */
	public static String MPC_USE_QUEUE_MANAGER_AUTHENTIFICATION;
	public static String MPC_AUTH_USERNAME;
	public static String MPC_AUTH_PASSWORD;

	
	public static String MPC_QUEUE_MANAGER_GROUP_LABEL;
	public static String MPC_QUEUES_GROUP_LABEL;
	public static String MPC_SEND_QUEUE_MANAGER_NAME_LABEL;
	public static String MPC_SEND_QUEUE_NAME_LABEL;
	public static String MPC_USE_LOCAL_QUEUE_MANAGER;
	
	
	public static String MPC_USE_MQCSP_MODE;
	public static String MPC_USE_MQCSP_MODE_TOOLTIP;
	
	
	
	public static String MPC_REMOTE_QUEUE_MANAGER_ADDRESS_LABEL;
	public static String MPC_REMOTE_QUEUE_MANAGER_PORT_LABEL;
	public static String MPC_REMOTE_CLIENT_CHANNEL_LABEL;
	
	
	public static String MPC_USE_TEMPORARY_QUEUE_LABEL;
	public static String MPC_REPLY_TO_GROUP_LABEL;
	public static String MPC_REPLY_TO_QUEUE_NAME_LABEL;
	public static String MPC_USE_TEXT_MESSAGE_LABEL;
	
	
	public static String MPC_TARGET_SERVICE_LABEL;
	public static String MPC_SOAP_ACTION_LABEL;
	public static String MPC_USE_SOAP_OVER_MQ_LABEL;
	
	public static String MPC_MESSAGE_DESCRIPTOR_GROUP_LABEL;
	
	
	public static String MPC_SSL_GROUP_LABEL;
	public static String MPC_CIPHER_SUITE_LABEL;
	
	public static String MPC_PASS_MESSAGE_ID;
	public static String MPC_PASS_CORRELATION_ID;
	public static String MPC_NO_CORRELATION;
	
	public static String MPC_MSG_STRUCTURE;

	
	
	public static String MQ_PROPERTIES;
	
	
	/**
	 * Prefixed with MQ_, unlike PTE_NEW_PROPERTY_NAME in the JMS messages; the bundle key must
	 * keep this exact name.
	 */
	public static String MQ_PTE_NEW_PROPERTY_NAME;

}
