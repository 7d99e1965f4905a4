package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The <b>Package</b> for the model. It contains accessors for the meta objects to represent each class
 * and each feature of each class.
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqFactory
 * @model kind="package"
 * @generated
 */
public interface MqPackage extends EPackage {
	/** The package name. @generated */
	String eNAME = "mq"; //$NON-NLS-1$

	/** The package namespace URI. @generated */
	String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore"; //$NON-NLS-1$

	/** The package namespace name. @generated */
	String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq"; //$NON-NLS-1$

	/** The singleton instance of the package. @generated */
	MqPackage eINSTANCE = com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.impl.MqPackageImpl.init();

	/** The meta object id for the class MQProtocolConfiguration. @generated */
	int MQ_PROTOCOL_CONFIGURATION = 0;

	/** @generated */
	int MQ_PROTOCOL_CONFIGURATION__USE_TEMPORARY_OBJECTS = 0;

	/** @generated */
	int MQ_PROTOCOL_CONFIGURATION__REPLY_TO_QUEUE_NAME = 1;

	/** @generated */
	int MQ_PROTOCOL_CONFIGURATION__SEND_QUEUE_MANAGER_NAME = 2;

	/** @generated */
	int MQ_PROTOCOL_CONFIGURATION__SEND_QUEUE_NAME = 3;

	/** @generated */
	int MQ_PROTOCOL_CONFIGURATION__REMOTE_QUEUE_MANAGER_ADRESS = 4;

	/** @generated */
	int MQ_PROTOCOL_CONFIGURATION__REMOTE_QUEUE_MANAGER_PORT = 5;

	/** @generated */
	int MQ_PROTOCOL_CONFIGURATION__REMOVE_CLIENT_CHANNEL = 6;

	/** @generated */
	int MQ_PROTOCOL_CONFIGURATION__USE_LOCAL_QUEUE_MANAGER = 7;

	/** @generated */
	int MQ_PROTOCOL_CONFIGURATION__USE_SSLCONFIGURATION = 8;

	/** @generated */
	int MQ_PROTOCOL_CONFIGURATION__SSL_CYPHER_SUITE_NAME = 9;

	/** @generated */
	int MQ_PROTOCOL_CONFIGURATION__USE_SOAPOVER_MQ = 10;

	/** @generated */
	int MQ_PROTOCOL_CONFIGURATION__TARGET_SERVICE = 11;

	/** @generated */
	int MQ_PROTOCOL_CONFIGURATION__SSLCONNECTION = 12;

	/** @generated */
	int MQ_PROTOCOL_CONFIGURATION__MQMESSAGE_DESCRIPTOR = 13;

	/** @generated */
	int MQ_PROTOCOL_CONFIGURATION_FEATURE_COUNT = 20;

	/** @generated NOT: kept by EMF's reflective store */
	int MQ_PROTOCOL_CONFIGURATION__USE_BASIC_AUTH = 14;

	/** @generated NOT: kept by EMF's reflective store */
	int MQ_PROTOCOL_CONFIGURATION__USE_MQSCP_AUTH = 15;

	/** @generated NOT: kept by EMF's reflective store */
	int MQ_PROTOCOL_CONFIGURATION__BASIC_AUTHENTICATION = 16;

	/** @generated NOT: kept by EMF's reflective store */
	int MQ_PROTOCOL_CONFIGURATION__PASS_MESSAGE_ID = 17;

	/** @generated NOT: kept by EMF's reflective store */
	int MQ_PROTOCOL_CONFIGURATION__NO_CORRELATION = 18;

	/** @generated NOT: kept by EMF's reflective store */
	int MQ_PROTOCOL_CONFIGURATION__USE_TEXT_MESSAGE = 19;

	/** The meta object id for the class MQProtocol. @generated */
	int MQ_PROTOCOL = 1;

	/** The meta object id for the class MQProtocolConfigurationAlias. @generated */
	int MQ_PROTOCOL_CONFIGURATION_ALIAS = 2;

	/** The meta object id for the class MQMessageDescriptor. @generated */
	int MQ_MESSAGE_DESCRIPTOR = 3;

	/** @generated */
	EClass getMQProtocolConfiguration();

	/** @generated */
	EAttribute getMQProtocolConfiguration_UseTemporaryObjects();

	/** @generated */
	EAttribute getMQProtocolConfiguration_ReplyToQueueName();

	/** @generated */
	EAttribute getMQProtocolConfiguration_SendQueueManagerName();

	/** @generated */
	EAttribute getMQProtocolConfiguration_SendQueueName();

	/** @generated */
	EAttribute getMQProtocolConfiguration_RemoteQueueManagerAdress();

	/** @generated */
	EAttribute getMQProtocolConfiguration_RemoteQueueManagerPort();

	/** @generated */
	EAttribute getMQProtocolConfiguration_RemoveClientChannel();

	/** @generated */
	EAttribute getMQProtocolConfiguration_UseLocalQueueManager();

	/** @generated */
	EAttribute getMQProtocolConfiguration_UseSSLConfiguration();

	/** @generated */
	EAttribute getMQProtocolConfiguration_SslCypherSuiteName();

	/** @generated */
	EAttribute getMQProtocolConfiguration_UseSOAPoverMQ();

	/** @generated */
	EAttribute getMQProtocolConfiguration_TargetService();

	/** @generated */
	EReference getMQProtocolConfiguration_SSLConnection();

	/** @generated */
	EReference getMQProtocolConfiguration_MQMessageDescriptor();

	EAttribute getMQProtocolConfiguration_UseBasicAuth();

	EAttribute getMQProtocolConfiguration_UseMQSCPAuth();

	EReference getMQProtocolConfiguration_BasicAuthentication();

	EAttribute getMQProtocolConfiguration_PassMessageId();

	EAttribute getMQProtocolConfiguration_NoCorrelation();

	EAttribute getMQProtocolConfiguration_UseTextMessage();

	/** @generated */
	EClass getMQProtocol();

	/** @generated */
	EClass getMQProtocolConfigurationAlias();

	/** @generated */
	EReference getMQProtocolConfigurationAlias_MQMessageDescriptor();

	/** @generated */
	EAttribute getMQProtocolConfigurationAlias_SoapAction();

	/** @generated */
	EClass getMQMessageDescriptor();

	/** @generated */
	EAttribute getMQMessageDescriptor_MessageCharacterSet();

	/** @generated */
	EAttribute getMQMessageDescriptor_MessageEncoding();

	/** @generated */
	EAttribute getMQMessageDescriptor_MessageFormat();

	/** @generated */
	EAttribute getMQMessageDescriptor_MessageType();

	/** @generated */
	EAttribute getMQMessageDescriptor_MessagePersistanceType();

	/** @generated */
	EAttribute getMQMessageDescriptor_MessagePriority();

	/** @generated */
	EAttribute getMQMessageDescriptor_TargetService();

	/** @generated */
	EAttribute getMQMessageDescriptor_CustomizeMessageHeader();

	/** @generated */
	EAttribute getMQMessageDescriptor_MCDFolder();

	/** @generated */
	EAttribute getMQMessageDescriptor_USRFolder();

	/** @generated */
	EReference getMQMessageDescriptor_SimpleProperty();

	/** The factory that creates instances of the model. @generated */
	MqFactory getMqFactory();

	/**
	 * Defines literals for the meta objects that represent each class and each feature of each class.
	 * @generated
	 */
	interface Literals {
		/** @generated */
		EClass MQ_PROTOCOL_CONFIGURATION = eINSTANCE.getMQProtocolConfiguration();
		/** @generated */
		EAttribute MQ_PROTOCOL_CONFIGURATION__USE_TEMPORARY_OBJECTS = eINSTANCE.getMQProtocolConfiguration_UseTemporaryObjects();
		/** @generated */
		EAttribute MQ_PROTOCOL_CONFIGURATION__REPLY_TO_QUEUE_NAME = eINSTANCE.getMQProtocolConfiguration_ReplyToQueueName();
		/** @generated */
		EAttribute MQ_PROTOCOL_CONFIGURATION__SEND_QUEUE_MANAGER_NAME = eINSTANCE.getMQProtocolConfiguration_SendQueueManagerName();
		/** @generated */
		EAttribute MQ_PROTOCOL_CONFIGURATION__SEND_QUEUE_NAME = eINSTANCE.getMQProtocolConfiguration_SendQueueName();
		/** @generated */
		EAttribute MQ_PROTOCOL_CONFIGURATION__REMOTE_QUEUE_MANAGER_ADRESS = eINSTANCE.getMQProtocolConfiguration_RemoteQueueManagerAdress();
		/** @generated */
		EAttribute MQ_PROTOCOL_CONFIGURATION__REMOTE_QUEUE_MANAGER_PORT = eINSTANCE.getMQProtocolConfiguration_RemoteQueueManagerPort();
		/** @generated */
		EAttribute MQ_PROTOCOL_CONFIGURATION__REMOVE_CLIENT_CHANNEL = eINSTANCE.getMQProtocolConfiguration_RemoveClientChannel();
		/** @generated */
		EAttribute MQ_PROTOCOL_CONFIGURATION__USE_LOCAL_QUEUE_MANAGER = eINSTANCE.getMQProtocolConfiguration_UseLocalQueueManager();
		/** @generated */
		EAttribute MQ_PROTOCOL_CONFIGURATION__USE_SSL_CONFIGURATION = eINSTANCE.getMQProtocolConfiguration_UseSSLConfiguration();
		/** @generated */
		EAttribute MQ_PROTOCOL_CONFIGURATION__SSL_CYPHER_SUITE_NAME = eINSTANCE.getMQProtocolConfiguration_SslCypherSuiteName();
		/** @generated */
		EAttribute MQ_PROTOCOL_CONFIGURATION__USE_SOA_POVER_MQ = eINSTANCE.getMQProtocolConfiguration_UseSOAPoverMQ();
		/** @generated */
		EAttribute MQ_PROTOCOL_CONFIGURATION__TARGET_SERVICE = eINSTANCE.getMQProtocolConfiguration_TargetService();
		/** @generated */
		EReference MQ_PROTOCOL_CONFIGURATION__SSL_CONNECTION = eINSTANCE.getMQProtocolConfiguration_SSLConnection();
		/** @generated */
		EReference MQ_PROTOCOL_CONFIGURATION__MQ_MESSAGE_DESCRIPTOR = eINSTANCE.getMQProtocolConfiguration_MQMessageDescriptor();
		EAttribute MQ_PROTOCOL_CONFIGURATION__USE_BASIC_AUTH = eINSTANCE.getMQProtocolConfiguration_UseBasicAuth();
		EAttribute MQ_PROTOCOL_CONFIGURATION__USE_MQSCP_AUTH = eINSTANCE.getMQProtocolConfiguration_UseMQSCPAuth();
		EReference MQ_PROTOCOL_CONFIGURATION__BASIC_AUTHENTICATION = eINSTANCE.getMQProtocolConfiguration_BasicAuthentication();
		EAttribute MQ_PROTOCOL_CONFIGURATION__PASS_MESSAGE_ID = eINSTANCE.getMQProtocolConfiguration_PassMessageId();
		EAttribute MQ_PROTOCOL_CONFIGURATION__NO_CORRELATION = eINSTANCE.getMQProtocolConfiguration_NoCorrelation();
		EAttribute MQ_PROTOCOL_CONFIGURATION__USE_TEXT_MESSAGE = eINSTANCE.getMQProtocolConfiguration_UseTextMessage();
		/** @generated */
		EClass MQ_PROTOCOL = eINSTANCE.getMQProtocol();
		/** @generated */
		EClass MQ_PROTOCOL_CONFIGURATION_ALIAS = eINSTANCE.getMQProtocolConfigurationAlias();
		/** @generated */
		EReference MQ_PROTOCOL_CONFIGURATION_ALIAS__MQ_MESSAGE_DESCRIPTOR = eINSTANCE.getMQProtocolConfigurationAlias_MQMessageDescriptor();
		/** @generated */
		EAttribute MQ_PROTOCOL_CONFIGURATION_ALIAS__SOAP_ACTION = eINSTANCE.getMQProtocolConfigurationAlias_SoapAction();
		/** @generated */
		EClass MQ_MESSAGE_DESCRIPTOR = eINSTANCE.getMQMessageDescriptor();
		/** @generated */
		EAttribute MQ_MESSAGE_DESCRIPTOR__MESSAGE_CHARACTER_SET = eINSTANCE.getMQMessageDescriptor_MessageCharacterSet();
		/** @generated */
		EAttribute MQ_MESSAGE_DESCRIPTOR__MESSAGE_ENCODING = eINSTANCE.getMQMessageDescriptor_MessageEncoding();
		/** @generated */
		EAttribute MQ_MESSAGE_DESCRIPTOR__MESSAGE_FORMAT = eINSTANCE.getMQMessageDescriptor_MessageFormat();
		/** @generated */
		EAttribute MQ_MESSAGE_DESCRIPTOR__MESSAGE_TYPE = eINSTANCE.getMQMessageDescriptor_MessageType();
		/** @generated */
		EAttribute MQ_MESSAGE_DESCRIPTOR__MESSAGE_PERSISTANCE_TYPE = eINSTANCE.getMQMessageDescriptor_MessagePersistanceType();
		/** @generated */
		EAttribute MQ_MESSAGE_DESCRIPTOR__MESSAGE_PRIORITY = eINSTANCE.getMQMessageDescriptor_MessagePriority();
		/** @generated */
		EAttribute MQ_MESSAGE_DESCRIPTOR__TARGET_SERVICE = eINSTANCE.getMQMessageDescriptor_TargetService();
		/** @generated */
		EAttribute MQ_MESSAGE_DESCRIPTOR__CUSTOMIZE_MESSAGE_HEADER = eINSTANCE.getMQMessageDescriptor_CustomizeMessageHeader();
		/** @generated */
		EAttribute MQ_MESSAGE_DESCRIPTOR__MCD_FOLDER = eINSTANCE.getMQMessageDescriptor_MCDFolder();
		/** @generated */
		EAttribute MQ_MESSAGE_DESCRIPTOR__USR_FOLDER = eINSTANCE.getMQMessageDescriptor_USRFolder();
		/** @generated */
		EReference MQ_MESSAGE_DESCRIPTOR__SIMPLE_PROPERTY = eINSTANCE.getMQMessageDescriptor_SimpleProperty();
	}
} // MqPackage

