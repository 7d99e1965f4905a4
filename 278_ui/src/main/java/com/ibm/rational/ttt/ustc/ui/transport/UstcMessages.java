/*
 * Holds the localised texts of the transport UI as public static strings, filled in once when the
 * class is initialised. The static block passes BUNDLE_NAME and this class to
 * NLS.initializeMessages. That call assigns each public static String field the bundle value whose
 * key equals the field's name. A field's name is therefore its message key, and code elsewhere
 * reads the fields directly after initialisation.
 */
package com.ibm.rational.ttt.ustc.ui.transport;

import org.eclipse.osgi.util.NLS;

public class UstcMessages extends NLS {

	/**
	 * Base name of the properties bundle that NLS loads; it equals this class's fully qualified
	 * name, so the bundle is looked up in this class's package.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.ttt.ustc.ui.transport.UstcMessages"; //$NON-NLS-1$

	/**
	 * The SAME_NAME_MSG entries form one group per configuration kind, with an extra EMPTY entry
	 * beside them. Like every field here, each one must keep the exact spelling of its bundle key.
	 */
	public static String NEW_HTTP_PROTO_CONF_SAME_NAME_MSG;
	public static String NEW_JMS_PROTO_CONF_SAME_NAME_MSG;
	public static String NEW_MQ_PROTO_CONF_SAME_NAME_MSG;
	public static String NEW_MQN_PROTO_CONF_SAME_NAME_MSG;
	public static String NEW_DOTNET_PROTO_CONF_SAME_NAME_MSG;
	public static String NEW_EMPTY_PROTO_CONF_NAME_MSG;
	public static String NEW_SSL_PROTO_CONF_SAME_NAME_MSG;
	public static String NEW_KS_PROTO_CONF_SAME_NAME_MSG;
	
	/**
	 * Renaming any field without renaming its key in the bundle leaves that field without its
	 * text.
	 */
	public static String NEW_KEYSTORE_TITLE;
	public static String NEW_KEYSTORE_MESSAGE;

	/**
	 * These are plain labels and messages; none is formatted here, so any placeholders in their
	 * bundle text are filled by the code that uses them.
	 */
	public static String CREATE_CONFIGURATION;
	public static String REMOVE_CONFIGURATION;
	public static String DUPLICATE_CONFIGURATION;
	public static String CONF_RENAME_ERROR_MESSAGE;
	public static String SSL_RENAME_ERROR_MESSAGE;
	public static String KS_RENAME_ERROR_MESSAGE;
	
	public static String KS_NEW;
	public static String IMPORTED_FILE_LABEL;
	public static String RENAME_LABEL;
	/**
	 * Editor header titles follow the Class_key naming pattern, with one title for each editor
	 * kind; JMS has three titles, matching the three JMS kinds that the navigator distinguishes.
	 */
	public static String HTTPEditorBlock_DefaultHeaderTitle;
	public static String JMSEditorBlock_DefaultHeaderTitle;
	public static String JMSEditorBlock_JBossHeaderTitle;
	public static String JMSEditorBlock_WebSphereHeaderTitle;
	public static String MQEditorBlock_DefaultHeaderTitle;
	public static String MQNEditorBlock_DefaultHeaderTitle;
	public static String DOTNETEditorBlock_DefaultHeaderTitle;
	
	public static String MSG_ENTER_INIT_FACTORY;
	public static String MSG_ENTER_PROVIDER_URL;
	public static String MSG_ENTER_QUEUECONNECTION_FACTORY;
	
	/**
	 * Keys prefixed TransportNavigatorBlock_ follow the Class_key pattern, pairing context menu
	 * labels with dialog titles for each configuration kind.
	 */
	public static String TransportNavigatorBlock_ConfigurationsSectionName;
	public static String TransportNavigatorBlock_DefaultJMSMenuName;
	public static String TransportNavigatorBlock_DuplicateConfContextMenu;
	public static String TransportNavigatorBlock_HTTPMenuName;
	public static String TransportNavigatorBlock_JBossJMSMenuName;
	public static String TransportNavigatorBlock_JMSRootMenuName;
	public static String TransportNavigatorBlock_KeyStoreMenuName;
	public static String TransportNavigatorBlock_MQMenuName;
	public static String TransportNavigatorBlock_MQNMenuName;
	public static String TransportNavigatorBlock_NewDefaultJMSConfContextMenu;
	public static String TransportNavigatorBlock_NewDefaultJMSConfDialogTitle;
	public static String TransportNavigatorBlock_NewHTTPConfContextMenu;
	public static String TransportNavigatorBlock_NewHTTPConfDialogTitle;
	public static String TransportNavigatorBlock_NewJBossJMSConfContextMenu;
	public static String TransportNavigatorBlock_NewJBossJMSConfDialogTitle;
	public static String TransportNavigatorBlock_NewKeyStoreConfContextMenu;
	public static String TransportNavigatorBlock_NewMQConfContextMenu;
	public static String TransportNavigatorBlock_NewDotNetConfContextMenu;
	public static String TransportNavigatorBlock_NewMQConfDialogTitle;
	public static String TransportNavigatorBlock_NewMQNConfDialogTitle;
	public static String TransportNavigatorBlock_NewDotNetConfDialogTitle;
	public static String TransportNavigatorBlock_NewSSLConfContextMenu;
	public static String TransportNavigatorBlock_NewWebSphereJMSConfContextMenu;
	public static String TransportNavigatorBlock_NewMqnConfContextMenu;
	public static String TransportNavigatorBlock_NewWebSphereJMSConfDialogTitle;
	public static String TransportNavigatorBlock_NewSSLConfDialogTitle;
	
	public static String TransportNavigatorBlock_NewKeyStoreConfDialogTitle;
	public static String TransportNavigatorBlock_RemoveConfContextMenu;
	public static String TransportNavigatorBlock_RenameConfContextMenu;
	public static String TransportNavigatorBlock_SSLMenuName;
	public static String TransportNavigatorBlock_WebSphereMenuName;
	public static String TransportNavigatorBlock_DotNetMenuName;
	/**
	 * The ITransportConstants_ entries are kept apart from the raw ITransportConstants strings
	 * that identify navigator nodes; the navigator's getText displays the raw strings as they are.
	 */
	public static String ITransportConstants_PROTOCOLS;
	public static String ITransportConstants_SECURITY;
	public static String ITransportConstants_KEYSTORES;
	
	/**
	 * DISPATCHERBLOCK entries come in pairs, a name and its _DESCR companion; a new kind needs
	 * both keys in the bundle.
	 */
	public static String DISPATCHERBLOCK_PROTOCOLS;
	public static String DISPATCHERBLOCK_PROTOCOLS_DESCR;
	public static String DISPATCHERBLOCK_SECURITY;
	public static String DISPATCHERBLOCK_SECURITY_DESCR;	
	
	public static String DISPATCHERBLOCK_HTTP;
	public static String DISPATCHERBLOCK_HTTP_DESCR;
	public static String DISPATCHERBLOCK_MQ;
	public static String DISPATCHERBLOCK_MQ_DESCR;
	public static String DISPATCHERBLOCK_MQN;
	public static String DISPATCHERBLOCK_MQN_DESCR;
	public static String DISPATCHERBLOCK_DOTNET;
	public static String DISPATCHERBLOCK_DOTNET_DESCR;
	public static String DISPATCHERBLOCK_JMS;
	public static String DISPATCHERBLOCK_JMS_DESCR;
	
	public static String DISPATCHERBLOCK_SSL;
	public static String DISPATCHERBLOCK_SSL_DESCR;
	
	public static String DISPATCHERBLOCK_KS;
	public static String DISPATCHERBLOCK_KS_DESCR;

	/**
	 * Welcome texts; the PROTOCOLGroup entries include variants for absent protocols and separate
	 * START, per-protocol and END pieces.
	 */
	public static String HTTPGroup_WELCOME_MESSAGE;
	public static String DOTNETGroup_WELCOME_MESSAGE;
	public static String JMSGroup_WELCOME_MESSAGE;
	public static String KSGroup_WELCOME_MESSAGE;
	public static String MQGroup_WELCOME_MESSAGE;
	public static String MQNGroup_WELCOME_MESSAGE;
	public static String PROTOCOLGroup_WELCOME_MESSAGE;
	public static String PROTOCOLGroup_WELCOME_MESSAGE_NO_JMS_NO_MQ;
	public static String PROTOCOLGroup_WELCOME_MESSAGE_NO_JMS;
	public static String PROTOCOLGroup_WELCOME_MESSAGE_NO_MQ;
	public static String PROTOCOLGroup_WELCOME_MESSAGE_START;
	public static String PROTOCOLGroup_WELCOME_MESSAGE_START_HTTP;
	public static String PROTOCOLGroup_WELCOME_MESSAGE_START_JMS;
	public static String PROTOCOLGroup_WELCOME_MESSAGE_START_MQ;
	public static String PROTOCOLGroup_WELCOME_MESSAGE_START_MQN;
	public static String PROTOCOLGroup_WELCOME_MESSAGE_START_DOTNET;
	public static String PROTOCOLGroup_WELCOME_MESSAGE_START_END;
	public static String SECURITYGroup_WELCOME_MESSAGE;
	public static String SSLGroup_WELCOME_MESSAGE;
	/**
	 * Tab labels close the list; the static block that follows fills every field declared above
	 * it.
	 */
	public static String UEDITOR_CALLS_TAB;
	public static String UEDITOR_TRANSPORT_TAB;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, UstcMessages.class);
	}

}
