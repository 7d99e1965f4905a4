package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the MQ (native client) protocol's SSL settings.
 * @model kind="package"
 */
public interface MqnPackage extends EPackage {
	String eNAME = "mqn"; //$NON-NLS-1$
	String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mqn.ecore"; //$NON-NLS-1$
	String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn"; //$NON-NLS-1$

	MqnPackage eINSTANCE = com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.impl.MqnPackageImpl.init();

	int MQN_PROTOCOL_SSL = 0;
	int MQN_PROTOCOL_SSL__USE_SSL_CONFIGURATION = 0;
	int MQN_PROTOCOL_SSL__SSL_CYPHER_SUITE_NAME = 1;
	int MQN_PROTOCOL_SSL__SSL_CONNECTION = 2;
	int MQN_PROTOCOL_SSL__USE_FIPSFOR_SSL = 3;
	int MQN_PROTOCOL_SSL__KEY_RESET_COUNT = 4;
	int MQN_PROTOCOL_SSL__PEER_NAME = 5;

	EClass getMQNProtocolSSL();
	EAttribute getMQNProtocolSSL_UseSSLConfiguration();
	EAttribute getMQNProtocolSSL_SslCypherSuiteName();
	EReference getMQNProtocolSSL_SSLConnection();
	EAttribute getMQNProtocolSSL_UseFipsforSSL();
	EAttribute getMQNProtocolSSL_KeyResetCount();
	EAttribute getMQNProtocolSSL_PeerName();

	interface Literals {
		EClass MQN_PROTOCOL_SSL = eINSTANCE.getMQNProtocolSSL();
	}
}
