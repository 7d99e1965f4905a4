package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>MQ Protocol Configuration</b></em>': how a call reaches its queue manager (local, or remote by address, port and client channel, over SSL or not), the queues that it sends to and is answered on, and its message descriptor.
 * <!-- end-user-doc -->
 * @generated
 */
public class MQProtocolConfigurationImpl extends ProtocolConfigurationImpl implements MQProtocolConfiguration {
	protected static final boolean USE_TEMPORARY_OBJECTS_EDEFAULT = false;

	protected boolean useTemporaryObjects = USE_TEMPORARY_OBJECTS_EDEFAULT;

	protected static final String REPLY_TO_QUEUE_NAME_EDEFAULT = null;

	protected String replyToQueueName = REPLY_TO_QUEUE_NAME_EDEFAULT;

	protected static final String SEND_QUEUE_MANAGER_NAME_EDEFAULT = null;

	protected String sendQueueManagerName = SEND_QUEUE_MANAGER_NAME_EDEFAULT;

	protected static final String SEND_QUEUE_NAME_EDEFAULT = null;

	protected String sendQueueName = SEND_QUEUE_NAME_EDEFAULT;

	protected static final String REMOTE_QUEUE_MANAGER_ADRESS_EDEFAULT = null;

	protected String remoteQueueManagerAdress = REMOTE_QUEUE_MANAGER_ADRESS_EDEFAULT;

	protected static final int REMOTE_QUEUE_MANAGER_PORT_EDEFAULT = 0;

	protected int remoteQueueManagerPort = REMOTE_QUEUE_MANAGER_PORT_EDEFAULT;

	protected static final String REMOVE_CLIENT_CHANNEL_EDEFAULT = null;

	protected String removeClientChannel = REMOVE_CLIENT_CHANNEL_EDEFAULT;

	protected static final boolean USE_LOCAL_QUEUE_MANAGER_EDEFAULT = false;

	protected boolean useLocalQueueManager = USE_LOCAL_QUEUE_MANAGER_EDEFAULT;

	protected static final boolean USE_SSLCONFIGURATION_EDEFAULT = false;

	protected boolean useSSLConfiguration = USE_SSLCONFIGURATION_EDEFAULT;

	protected static final String SSL_CYPHER_SUITE_NAME_EDEFAULT = null;

	protected String sslCypherSuiteName = SSL_CYPHER_SUITE_NAME_EDEFAULT;

	protected static final boolean USE_SOAPOVER_MQ_EDEFAULT = false;

	protected boolean useSOAPoverMQ = USE_SOAPOVER_MQ_EDEFAULT;

	protected static final String TARGET_SERVICE_EDEFAULT = null;

	protected String targetService = TARGET_SERVICE_EDEFAULT;

	protected SSLConnection SSLConnection = null;

	protected MQMessageDescriptor MQMessageDescriptor = null;

	public MQProtocolConfigurationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return MqPackage.Literals.MQ_PROTOCOL_CONFIGURATION;
	}

	public boolean isUseTemporaryObjects() {
		return useTemporaryObjects;
	}

	public void setUseTemporaryObjects(boolean newUseTemporaryObjects) {
		boolean oldUseTemporaryObjects = useTemporaryObjects;
		useTemporaryObjects = newUseTemporaryObjects;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MqPackage.MQ_PROTOCOL_CONFIGURATION__USE_TEMPORARY_OBJECTS, oldUseTemporaryObjects, useTemporaryObjects));
	}

	public String getReplyToQueueName() {
		return replyToQueueName;
	}

	public void setReplyToQueueName(String newReplyToQueueName) {
		String oldReplyToQueueName = replyToQueueName;
		replyToQueueName = newReplyToQueueName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MqPackage.MQ_PROTOCOL_CONFIGURATION__REPLY_TO_QUEUE_NAME, oldReplyToQueueName, replyToQueueName));
	}

	public String getSendQueueManagerName() {
		return sendQueueManagerName;
	}

	public void setSendQueueManagerName(String newSendQueueManagerName) {
		String oldSendQueueManagerName = sendQueueManagerName;
		sendQueueManagerName = newSendQueueManagerName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MqPackage.MQ_PROTOCOL_CONFIGURATION__SEND_QUEUE_MANAGER_NAME, oldSendQueueManagerName, sendQueueManagerName));
	}

	public String getSendQueueName() {
		return sendQueueName;
	}

	public void setSendQueueName(String newSendQueueName) {
		String oldSendQueueName = sendQueueName;
		sendQueueName = newSendQueueName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MqPackage.MQ_PROTOCOL_CONFIGURATION__SEND_QUEUE_NAME, oldSendQueueName, sendQueueName));
	}

	public String getRemoteQueueManagerAdress() {
		return remoteQueueManagerAdress;
	}

	public void setRemoteQueueManagerAdress(String newRemoteQueueManagerAdress) {
		String oldRemoteQueueManagerAdress = remoteQueueManagerAdress;
		remoteQueueManagerAdress = newRemoteQueueManagerAdress;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MqPackage.MQ_PROTOCOL_CONFIGURATION__REMOTE_QUEUE_MANAGER_ADRESS, oldRemoteQueueManagerAdress, remoteQueueManagerAdress));
	}

	public int getRemoteQueueManagerPort() {
		return remoteQueueManagerPort;
	}

	public void setRemoteQueueManagerPort(int newRemoteQueueManagerPort) {
		int oldRemoteQueueManagerPort = remoteQueueManagerPort;
		remoteQueueManagerPort = newRemoteQueueManagerPort;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MqPackage.MQ_PROTOCOL_CONFIGURATION__REMOTE_QUEUE_MANAGER_PORT, oldRemoteQueueManagerPort, remoteQueueManagerPort));
	}

	public String getRemoveClientChannel() {
		return removeClientChannel;
	}

	public void setRemoveClientChannel(String newRemoveClientChannel) {
		String oldRemoveClientChannel = removeClientChannel;
		removeClientChannel = newRemoveClientChannel;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MqPackage.MQ_PROTOCOL_CONFIGURATION__REMOVE_CLIENT_CHANNEL, oldRemoveClientChannel, removeClientChannel));
	}

	public boolean isUseLocalQueueManager() {
		return useLocalQueueManager;
	}

	public void setUseLocalQueueManager(boolean newUseLocalQueueManager) {
		boolean oldUseLocalQueueManager = useLocalQueueManager;
		useLocalQueueManager = newUseLocalQueueManager;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MqPackage.MQ_PROTOCOL_CONFIGURATION__USE_LOCAL_QUEUE_MANAGER, oldUseLocalQueueManager, useLocalQueueManager));
	}

	public boolean isUseSSLConfiguration() {
		return useSSLConfiguration;
	}

	public void setUseSSLConfiguration(boolean newUseSSLConfiguration) {
		boolean oldUseSSLConfiguration = useSSLConfiguration;
		useSSLConfiguration = newUseSSLConfiguration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MqPackage.MQ_PROTOCOL_CONFIGURATION__USE_SSLCONFIGURATION, oldUseSSLConfiguration, useSSLConfiguration));
	}

	public String getSslCypherSuiteName() {
		return sslCypherSuiteName;
	}

	public void setSslCypherSuiteName(String newSslCypherSuiteName) {
		String oldSslCypherSuiteName = sslCypherSuiteName;
		sslCypherSuiteName = newSslCypherSuiteName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MqPackage.MQ_PROTOCOL_CONFIGURATION__SSL_CYPHER_SUITE_NAME, oldSslCypherSuiteName, sslCypherSuiteName));
	}

	public boolean isUseSOAPoverMQ() {
		return useSOAPoverMQ;
	}

	public void setUseSOAPoverMQ(boolean newUseSOAPoverMQ) {
		boolean oldUseSOAPoverMQ = useSOAPoverMQ;
		useSOAPoverMQ = newUseSOAPoverMQ;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MqPackage.MQ_PROTOCOL_CONFIGURATION__USE_SOAPOVER_MQ, oldUseSOAPoverMQ, useSOAPoverMQ));
	}

	public String getTargetService() {
		return targetService;
	}

	public void setTargetService(String newTargetService) {
		String oldTargetService = targetService;
		targetService = newTargetService;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MqPackage.MQ_PROTOCOL_CONFIGURATION__TARGET_SERVICE, oldTargetService, targetService));
	}

	public SSLConnection getSSLConnection() {
		return SSLConnection;
	}

	public NotificationChain basicSetSSLConnection(SSLConnection newSSLConnection, NotificationChain msgs) {
		SSLConnection oldSSLConnection = SSLConnection;
		SSLConnection = newSSLConnection;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, MqPackage.MQ_PROTOCOL_CONFIGURATION__SSLCONNECTION, oldSSLConnection, newSSLConnection);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setSSLConnection(SSLConnection newSSLConnection) {
		if (newSSLConnection != SSLConnection) {
			NotificationChain msgs = null;
			if (SSLConnection != null)
				msgs = ((InternalEObject)SSLConnection).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - MqPackage.MQ_PROTOCOL_CONFIGURATION__SSLCONNECTION, null, msgs);
			if (newSSLConnection != null)
				msgs = ((InternalEObject)newSSLConnection).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - MqPackage.MQ_PROTOCOL_CONFIGURATION__SSLCONNECTION, null, msgs);
			msgs = basicSetSSLConnection(newSSLConnection, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MqPackage.MQ_PROTOCOL_CONFIGURATION__SSLCONNECTION, newSSLConnection, newSSLConnection));
	}

	public MQMessageDescriptor getMQMessageDescriptor() {
		return MQMessageDescriptor;
	}

	public NotificationChain basicSetMQMessageDescriptor(MQMessageDescriptor newMQMessageDescriptor, NotificationChain msgs) {
		MQMessageDescriptor oldMQMessageDescriptor = MQMessageDescriptor;
		MQMessageDescriptor = newMQMessageDescriptor;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, MqPackage.MQ_PROTOCOL_CONFIGURATION__MQMESSAGE_DESCRIPTOR, oldMQMessageDescriptor, newMQMessageDescriptor);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setMQMessageDescriptor(MQMessageDescriptor newMQMessageDescriptor) {
		if (newMQMessageDescriptor != MQMessageDescriptor) {
			NotificationChain msgs = null;
			if (MQMessageDescriptor != null)
				msgs = ((InternalEObject)MQMessageDescriptor).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - MqPackage.MQ_PROTOCOL_CONFIGURATION__MQMESSAGE_DESCRIPTOR, null, msgs);
			if (newMQMessageDescriptor != null)
				msgs = ((InternalEObject)newMQMessageDescriptor).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - MqPackage.MQ_PROTOCOL_CONFIGURATION__MQMESSAGE_DESCRIPTOR, null, msgs);
			msgs = basicSetMQMessageDescriptor(newMQMessageDescriptor, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MqPackage.MQ_PROTOCOL_CONFIGURATION__MQMESSAGE_DESCRIPTOR, newMQMessageDescriptor, newMQMessageDescriptor));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__SSLCONNECTION:
				return basicSetSSLConnection(null, msgs);
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__MQMESSAGE_DESCRIPTOR:
				return basicSetMQMessageDescriptor(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__USE_TEMPORARY_OBJECTS:
				return isUseTemporaryObjects();
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__REPLY_TO_QUEUE_NAME:
				return getReplyToQueueName();
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__SEND_QUEUE_MANAGER_NAME:
				return getSendQueueManagerName();
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__SEND_QUEUE_NAME:
				return getSendQueueName();
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__REMOTE_QUEUE_MANAGER_ADRESS:
				return getRemoteQueueManagerAdress();
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__REMOTE_QUEUE_MANAGER_PORT:
				return getRemoteQueueManagerPort();
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__REMOVE_CLIENT_CHANNEL:
				return getRemoveClientChannel();
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__USE_LOCAL_QUEUE_MANAGER:
				return isUseLocalQueueManager();
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__USE_SSLCONFIGURATION:
				return isUseSSLConfiguration();
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__SSL_CYPHER_SUITE_NAME:
				return getSslCypherSuiteName();
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__USE_SOAPOVER_MQ:
				return isUseSOAPoverMQ();
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__TARGET_SERVICE:
				return getTargetService();
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__SSLCONNECTION:
				return getSSLConnection();
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__MQMESSAGE_DESCRIPTOR:
				return getMQMessageDescriptor();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__USE_TEMPORARY_OBJECTS:
				setUseTemporaryObjects((Boolean)newValue);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__REPLY_TO_QUEUE_NAME:
				setReplyToQueueName((String)newValue);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__SEND_QUEUE_MANAGER_NAME:
				setSendQueueManagerName((String)newValue);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__SEND_QUEUE_NAME:
				setSendQueueName((String)newValue);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__REMOTE_QUEUE_MANAGER_ADRESS:
				setRemoteQueueManagerAdress((String)newValue);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__REMOTE_QUEUE_MANAGER_PORT:
				setRemoteQueueManagerPort((Integer)newValue);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__REMOVE_CLIENT_CHANNEL:
				setRemoveClientChannel((String)newValue);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__USE_LOCAL_QUEUE_MANAGER:
				setUseLocalQueueManager((Boolean)newValue);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__USE_SSLCONFIGURATION:
				setUseSSLConfiguration((Boolean)newValue);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__SSL_CYPHER_SUITE_NAME:
				setSslCypherSuiteName((String)newValue);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__USE_SOAPOVER_MQ:
				setUseSOAPoverMQ((Boolean)newValue);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__TARGET_SERVICE:
				setTargetService((String)newValue);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__SSLCONNECTION:
				setSSLConnection((SSLConnection)newValue);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__MQMESSAGE_DESCRIPTOR:
				setMQMessageDescriptor((MQMessageDescriptor)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__USE_TEMPORARY_OBJECTS:
				setUseTemporaryObjects(USE_TEMPORARY_OBJECTS_EDEFAULT);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__REPLY_TO_QUEUE_NAME:
				setReplyToQueueName(REPLY_TO_QUEUE_NAME_EDEFAULT);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__SEND_QUEUE_MANAGER_NAME:
				setSendQueueManagerName(SEND_QUEUE_MANAGER_NAME_EDEFAULT);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__SEND_QUEUE_NAME:
				setSendQueueName(SEND_QUEUE_NAME_EDEFAULT);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__REMOTE_QUEUE_MANAGER_ADRESS:
				setRemoteQueueManagerAdress(REMOTE_QUEUE_MANAGER_ADRESS_EDEFAULT);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__REMOTE_QUEUE_MANAGER_PORT:
				setRemoteQueueManagerPort(REMOTE_QUEUE_MANAGER_PORT_EDEFAULT);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__REMOVE_CLIENT_CHANNEL:
				setRemoveClientChannel(REMOVE_CLIENT_CHANNEL_EDEFAULT);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__USE_LOCAL_QUEUE_MANAGER:
				setUseLocalQueueManager(USE_LOCAL_QUEUE_MANAGER_EDEFAULT);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__USE_SSLCONFIGURATION:
				setUseSSLConfiguration(USE_SSLCONFIGURATION_EDEFAULT);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__SSL_CYPHER_SUITE_NAME:
				setSslCypherSuiteName(SSL_CYPHER_SUITE_NAME_EDEFAULT);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__USE_SOAPOVER_MQ:
				setUseSOAPoverMQ(USE_SOAPOVER_MQ_EDEFAULT);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__TARGET_SERVICE:
				setTargetService(TARGET_SERVICE_EDEFAULT);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__SSLCONNECTION:
				setSSLConnection((SSLConnection)null);
				return;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__MQMESSAGE_DESCRIPTOR:
				setMQMessageDescriptor((MQMessageDescriptor)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__USE_TEMPORARY_OBJECTS:
				return useTemporaryObjects != USE_TEMPORARY_OBJECTS_EDEFAULT;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__REPLY_TO_QUEUE_NAME:
				return REPLY_TO_QUEUE_NAME_EDEFAULT == null ? replyToQueueName != null : !REPLY_TO_QUEUE_NAME_EDEFAULT.equals(replyToQueueName);
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__SEND_QUEUE_MANAGER_NAME:
				return SEND_QUEUE_MANAGER_NAME_EDEFAULT == null ? sendQueueManagerName != null : !SEND_QUEUE_MANAGER_NAME_EDEFAULT.equals(sendQueueManagerName);
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__SEND_QUEUE_NAME:
				return SEND_QUEUE_NAME_EDEFAULT == null ? sendQueueName != null : !SEND_QUEUE_NAME_EDEFAULT.equals(sendQueueName);
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__REMOTE_QUEUE_MANAGER_ADRESS:
				return REMOTE_QUEUE_MANAGER_ADRESS_EDEFAULT == null ? remoteQueueManagerAdress != null : !REMOTE_QUEUE_MANAGER_ADRESS_EDEFAULT.equals(remoteQueueManagerAdress);
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__REMOTE_QUEUE_MANAGER_PORT:
				return remoteQueueManagerPort != REMOTE_QUEUE_MANAGER_PORT_EDEFAULT;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__REMOVE_CLIENT_CHANNEL:
				return REMOVE_CLIENT_CHANNEL_EDEFAULT == null ? removeClientChannel != null : !REMOVE_CLIENT_CHANNEL_EDEFAULT.equals(removeClientChannel);
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__USE_LOCAL_QUEUE_MANAGER:
				return useLocalQueueManager != USE_LOCAL_QUEUE_MANAGER_EDEFAULT;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__USE_SSLCONFIGURATION:
				return useSSLConfiguration != USE_SSLCONFIGURATION_EDEFAULT;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__SSL_CYPHER_SUITE_NAME:
				return SSL_CYPHER_SUITE_NAME_EDEFAULT == null ? sslCypherSuiteName != null : !SSL_CYPHER_SUITE_NAME_EDEFAULT.equals(sslCypherSuiteName);
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__USE_SOAPOVER_MQ:
				return useSOAPoverMQ != USE_SOAPOVER_MQ_EDEFAULT;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__TARGET_SERVICE:
				return TARGET_SERVICE_EDEFAULT == null ? targetService != null : !TARGET_SERVICE_EDEFAULT.equals(targetService);
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__SSLCONNECTION:
				return SSLConnection != null;
			case MqPackage.MQ_PROTOCOL_CONFIGURATION__MQMESSAGE_DESCRIPTOR:
				return MQMessageDescriptor != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (useTemporaryObjects: ");
		result.append(useTemporaryObjects);
		result.append(", replyToQueueName: ");
		result.append(replyToQueueName);
		result.append(", sendQueueManagerName: ");
		result.append(sendQueueManagerName);
		result.append(", sendQueueName: ");
		result.append(sendQueueName);
		result.append(", remoteQueueManagerAdress: ");
		result.append(remoteQueueManagerAdress);
		result.append(", remoteQueueManagerPort: ");
		result.append(remoteQueueManagerPort);
		result.append(", removeClientChannel: ");
		result.append(removeClientChannel);
		result.append(", useLocalQueueManager: ");
		result.append(useLocalQueueManager);
		result.append(", useSSLConfiguration: ");
		result.append(useSSLConfiguration);
		result.append(", sslCypherSuiteName: ");
		result.append(sslCypherSuiteName);
		result.append(", useSOAPoverMQ: ");
		result.append(useSOAPoverMQ);
		result.append(", targetService: ");
		result.append(targetService);
		result.append(')');
		return result.toString();
	}

	/** The features added to the class after the generated ones are kept by EMF's reflective store. */
	@Override
	protected int eStaticFeatureCount() {
		return MqPackage.MQ_PROTOCOL_CONFIGURATION__USE_BASIC_AUTH;
	}

	public boolean isUseBasicAuth() {
		return (Boolean) eGet(MqPackage.Literals.MQ_PROTOCOL_CONFIGURATION__USE_BASIC_AUTH);
	}

	public void setUseBasicAuth(boolean value) {
		eSet(MqPackage.Literals.MQ_PROTOCOL_CONFIGURATION__USE_BASIC_AUTH, value);
	}

	public boolean isUseMQSCPAuth() {
		return (Boolean) eGet(MqPackage.Literals.MQ_PROTOCOL_CONFIGURATION__USE_MQSCP_AUTH);
	}

	public void setUseMQSCPAuth(boolean value) {
		eSet(MqPackage.Literals.MQ_PROTOCOL_CONFIGURATION__USE_MQSCP_AUTH, value);
	}

	public BasicAuthentification getBasicAuthentication() {
		return (BasicAuthentification) eGet(MqPackage.Literals.MQ_PROTOCOL_CONFIGURATION__BASIC_AUTHENTICATION);
	}

	public void setBasicAuthentication(BasicAuthentification value) {
		eSet(MqPackage.Literals.MQ_PROTOCOL_CONFIGURATION__BASIC_AUTHENTICATION, value);
	}

	public boolean isPassMessageId() {
		return (Boolean) eGet(MqPackage.Literals.MQ_PROTOCOL_CONFIGURATION__PASS_MESSAGE_ID);
	}

	public void setPassMessageId(boolean value) {
		eSet(MqPackage.Literals.MQ_PROTOCOL_CONFIGURATION__PASS_MESSAGE_ID, value);
	}

	public boolean isNoCorrelation() {
		return (Boolean) eGet(MqPackage.Literals.MQ_PROTOCOL_CONFIGURATION__NO_CORRELATION);
	}

	public void setNoCorrelation(boolean value) {
		eSet(MqPackage.Literals.MQ_PROTOCOL_CONFIGURATION__NO_CORRELATION, value);
	}

	public boolean isUseTextMessage() {
		return (Boolean) eGet(MqPackage.Literals.MQ_PROTOCOL_CONFIGURATION__USE_TEXT_MESSAGE);
	}

	public void setUseTextMessage(boolean value) {
		eSet(MqPackage.Literals.MQ_PROTOCOL_CONFIGURATION__USE_TEXT_MESSAGE, value);
	}
} //MQProtocolConfigurationImpl
