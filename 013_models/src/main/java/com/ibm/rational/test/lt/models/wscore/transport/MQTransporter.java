package com.ibm.rational.test.lt.models.wscore.transport;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>MQ Transporter</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ibm.rational.test.lt.models.wscore.transport.TransportPackage#getMQTransporter()
 * @model
 * @generated
 */
public interface MQTransporter extends MessageTransporter {
	
	public static final String PROP_QUEUEMANAGER = "connectQueueManager";
	public static final String PROP_CLIENTCONNECT = "clientConnection";
	public static final String PROP_CLIENTCHANNEL = "clientChannel";
	public static final String PROP_DESTINATION = "destination";
	public static final String PROP_REPLY_DESTINATION = "replyDestination";
	public static final String PROP_TARGET_SERVICE = "targetService";
	public static final String PROP_CONNECTION_FACTORY = "connectionFactory";

} // MQTransporter
