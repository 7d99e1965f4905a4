/*
 * Describes the Ecore package of the MQ native protocol's configuration. It holds the package's
 * name, namespace URI and prefix, the ids of its seven classes, and the feature ids of the SSL
 * class. It also has accessors for each class and feature, and a Literals interface holding the
 * same objects as constants. The shared instance comes from MqnPackageImpl.init when the interface
 * is first initialized. The implementation classes read and write their values reflectively
 * through the Literals features.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the MQ (native client) protocol: its configuration (settings, SSL settings,
 * options, advanced settings).
 * @model kind="package"
 */
public interface MqnPackage extends EPackage {
	String eNAME = "mqn"; //$NON-NLS-1$
	String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mqn.ecore"; //$NON-NLS-1$
	String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn"; //$NON-NLS-1$

	/**
	 * Reading this field initializes the interface, which runs MqnPackageImpl.init. The int ids
	 * below are compile-time constants, so reading them alone does not trigger that.
	 */
	MqnPackage eINSTANCE = com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.impl.MqnPackageImpl.init();

	/**
	 * Classifier ids of the seven classes, from 0 (SSL settings) to 6 (advanced settings), with no
	 * gaps or repeats.
	 */
	int MQN_PROTOCOL_SSL = 0;
	/**
	 * Feature ids of the SSL settings' six features, 0 to 5 in the order of MQNProtocolSSL's
	 * accessors. They count within that class, and no other class has feature ids here.
	 */
	int MQN_PROTOCOL_SSL__USE_SSL_CONFIGURATION = 0;
	int MQN_PROTOCOL_SSL__SSL_CYPHER_SUITE_NAME = 1;
	int MQN_PROTOCOL_SSL__SSL_CONNECTION = 2;
	int MQN_PROTOCOL_SSL__USE_FIPSFOR_SSL = 3;
	int MQN_PROTOCOL_SSL__KEY_RESET_COUNT = 4;
	int MQN_PROTOCOL_SSL__PEER_NAME = 5;
	/**
	 * The remaining class ids continue after the SSL feature ids, which reuse the values 0 to 5 in
	 * a separate numbering.
	 */
	int MQN_PROTOCOL_CONFIGURATION = 1;
	int MQN_PROTOCOL_SETTINGS = 2;
	int MQN_PROTOCOL_OPTIONS = 3;
	int MQN_QUEUE_OPTIONS = 4;
	int MQN_BROWSE_OPTIONS = 5;
	int MQN_PROTOCOL_ADVANCED = 6;

	/**
	 * Each accessor returns the metadata object of a class or of one of its features. Attributes
	 * hold plain values (booleans, ints, longs, strings); references hold model objects.
	 */
	EClass getMQNProtocolSSL();
	EAttribute getMQNProtocolSSL_UseSSLConfiguration();
	EAttribute getMQNProtocolSSL_SslCypherSuiteName();
	/**
	 * A reference, since its value is an SSLConnection model object rather than a plain value.
	 */
	EReference getMQNProtocolSSL_SSLConnection();
	EAttribute getMQNProtocolSSL_UseFipsforSSL();
	EAttribute getMQNProtocolSSL_KeyResetCount();
	EAttribute getMQNProtocolSSL_PeerName();
	EClass getMQNProtocolConfiguration();
	EReference getMQNProtocolConfiguration_Settings();
	EReference getMQNProtocolConfiguration_Ssl();
	EReference getMQNProtocolConfiguration_Options();
	EReference getMQNProtocolConfiguration_Advanced();
	EClass getMQNProtocolSettings();
	EAttribute getMQNProtocolSettings_QueueManagerAdress();
	EAttribute getMQNProtocolSettings_QueueManagerPort();
	EAttribute getMQNProtocolSettings_QueueManagerChannel();
	EAttribute getMQNProtocolSettings_QueueManagerName();
	EAttribute getMQNProtocolSettings_UseLocalQueueManager();
	EAttribute getMQNProtocolSettings_UseBasicAuth();
	EAttribute getMQNProtocolSettings_UseMQSCPAuth();
	EReference getMQNProtocolSettings_BasicAuthentication();
	/**
	 * Many-valued reference: the settings' list of ExtendedSimpleProperty configuration
	 * properties.
	 */
	EReference getMQNProtocolSettings_ConfigProperties();
	EClass getMQNProtocolOptions();
	EReference getMQNProtocolOptions_Read();
	EReference getMQNProtocolOptions_Write();
	EReference getMQNProtocolOptions_Browse();
	EClass getMQNQueueOptions();
	EAttribute getMQNQueueOptions_Open();
	EAttribute getMQNQueueOptions_Message();
	EClass getMQNBrowseOptions();
	EAttribute getMQNBrowseOptions_Open();
	EAttribute getMQNBrowseOptions_First();
	EAttribute getMQNBrowseOptions_Next();
	EClass getMQNProtocolAdvanced();
	EAttribute getMQNProtocolAdvanced_QueueManagerConnections();
	EAttribute getMQNProtocolAdvanced_UseDefaultModelQueue();
	EAttribute getMQNProtocolAdvanced_ModelQueue();
	EAttribute getMQNProtocolAdvanced_OpenOptions();
	EAttribute getMQNProtocolAdvanced_QueuePrefix();
	EAttribute getMQNProtocolAdvanced_PassMessageId();
	EAttribute getMQNProtocolAdvanced_NoCorrelation();

	/**
	 * Constants resolved once, when this nested interface is first used, by calling the matching
	 * accessors of eINSTANCE. Using any of them therefore initializes the package first.
	 */
	interface Literals {
		/**
		 * The SSL settings' class has a constant here but its six features do not; code that needs
		 * them calls the getMQNProtocolSSL_ accessors.
		 */
		EClass MQN_PROTOCOL_SSL = eINSTANCE.getMQNProtocolSSL();
		EClass MQN_PROTOCOL_CONFIGURATION = eINSTANCE.getMQNProtocolConfiguration();
		EReference MQN_PROTOCOL_CONFIGURATION__SETTINGS = eINSTANCE.getMQNProtocolConfiguration_Settings();
		EReference MQN_PROTOCOL_CONFIGURATION__SSL = eINSTANCE.getMQNProtocolConfiguration_Ssl();
		EReference MQN_PROTOCOL_CONFIGURATION__OPTIONS = eINSTANCE.getMQNProtocolConfiguration_Options();
		EReference MQN_PROTOCOL_CONFIGURATION__ADVANCED = eINSTANCE.getMQNProtocolConfiguration_Advanced();
		EClass MQN_PROTOCOL_SETTINGS = eINSTANCE.getMQNProtocolSettings();
		/**
		 * The implementation classes pass these feature constants to eGet and eSet to read and
		 * write their values.
		 */
		EAttribute MQN_PROTOCOL_SETTINGS__QUEUE_MANAGER_ADRESS = eINSTANCE.getMQNProtocolSettings_QueueManagerAdress();
		EAttribute MQN_PROTOCOL_SETTINGS__QUEUE_MANAGER_PORT = eINSTANCE.getMQNProtocolSettings_QueueManagerPort();
		EAttribute MQN_PROTOCOL_SETTINGS__QUEUE_MANAGER_CHANNEL = eINSTANCE.getMQNProtocolSettings_QueueManagerChannel();
		EAttribute MQN_PROTOCOL_SETTINGS__QUEUE_MANAGER_NAME = eINSTANCE.getMQNProtocolSettings_QueueManagerName();
		EAttribute MQN_PROTOCOL_SETTINGS__USE_LOCAL_QUEUE_MANAGER = eINSTANCE.getMQNProtocolSettings_UseLocalQueueManager();
		EAttribute MQN_PROTOCOL_SETTINGS__USE_BASIC_AUTH = eINSTANCE.getMQNProtocolSettings_UseBasicAuth();
		EAttribute MQN_PROTOCOL_SETTINGS__USE_MQSCP_AUTH = eINSTANCE.getMQNProtocolSettings_UseMQSCPAuth();
		EReference MQN_PROTOCOL_SETTINGS__BASIC_AUTHENTICATION = eINSTANCE.getMQNProtocolSettings_BasicAuthentication();
		EReference MQN_PROTOCOL_SETTINGS__CONFIG_PROPERTIES = eINSTANCE.getMQNProtocolSettings_ConfigProperties();
		EClass MQN_PROTOCOL_OPTIONS = eINSTANCE.getMQNProtocolOptions();
		EReference MQN_PROTOCOL_OPTIONS__READ = eINSTANCE.getMQNProtocolOptions_Read();
		EReference MQN_PROTOCOL_OPTIONS__WRITE = eINSTANCE.getMQNProtocolOptions_Write();
		EReference MQN_PROTOCOL_OPTIONS__BROWSE = eINSTANCE.getMQNProtocolOptions_Browse();
		EClass MQN_QUEUE_OPTIONS = eINSTANCE.getMQNQueueOptions();
		EAttribute MQN_QUEUE_OPTIONS__OPEN = eINSTANCE.getMQNQueueOptions_Open();
		EAttribute MQN_QUEUE_OPTIONS__MESSAGE = eINSTANCE.getMQNQueueOptions_Message();
		EClass MQN_BROWSE_OPTIONS = eINSTANCE.getMQNBrowseOptions();
		EAttribute MQN_BROWSE_OPTIONS__OPEN = eINSTANCE.getMQNBrowseOptions_Open();
		EAttribute MQN_BROWSE_OPTIONS__FIRST = eINSTANCE.getMQNBrowseOptions_First();
		EAttribute MQN_BROWSE_OPTIONS__NEXT = eINSTANCE.getMQNBrowseOptions_Next();
		EClass MQN_PROTOCOL_ADVANCED = eINSTANCE.getMQNProtocolAdvanced();
		EAttribute MQN_PROTOCOL_ADVANCED__QUEUE_MANAGER_CONNECTIONS = eINSTANCE.getMQNProtocolAdvanced_QueueManagerConnections();
		EAttribute MQN_PROTOCOL_ADVANCED__USE_DEFAULT_MODEL_QUEUE = eINSTANCE.getMQNProtocolAdvanced_UseDefaultModelQueue();
		EAttribute MQN_PROTOCOL_ADVANCED__MODEL_QUEUE = eINSTANCE.getMQNProtocolAdvanced_ModelQueue();
		EAttribute MQN_PROTOCOL_ADVANCED__OPEN_OPTIONS = eINSTANCE.getMQNProtocolAdvanced_OpenOptions();
		EAttribute MQN_PROTOCOL_ADVANCED__QUEUE_PREFIX = eINSTANCE.getMQNProtocolAdvanced_QueuePrefix();
		EAttribute MQN_PROTOCOL_ADVANCED__PASS_MESSAGE_ID = eINSTANCE.getMQNProtocolAdvanced_PassMessageId();
		EAttribute MQN_PROTOCOL_ADVANCED__NO_CORRELATION = eINSTANCE.getMQNProtocolAdvanced_NoCorrelation();
	}
}
