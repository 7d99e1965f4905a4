package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolSSL;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MqnPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The MQ (native client) protocol's package: its SSL settings, whose SSL connection is the HTTP
 * package's.
 */
public class MqnPackageImpl extends EPackageImpl implements MqnPackage {

	private EClass mqnProtocolSSLEClass;

	private static boolean isInited = false;

	private MqnPackageImpl() {
		super(eNS_URI, new EFactoryImpl() {
			@Override
			public EObject create(EClass eClass) {
				if (eClass.getClassifierID() == MQN_PROTOCOL_SSL)
					return new MQNProtocolSSLImpl();
				return super.create(eClass);
			}
		});
	}

	public static MqnPackage init() {
		if (isInited)
			return (MqnPackage) EPackage.Registry.INSTANCE.getEPackage(MqnPackage.eNS_URI);
		MqnPackageImpl theMqnPackage = (MqnPackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof MqnPackageImpl
				? EPackage.Registry.INSTANCE.get(eNS_URI) : new MqnPackageImpl());
		isInited = true;
		theMqnPackage.createPackageContents();
		theMqnPackage.freeze();
		EPackage.Registry.INSTANCE.put(MqnPackage.eNS_URI, theMqnPackage);
		return theMqnPackage;
	}

	private void createPackageContents() {
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		mqnProtocolSSLEClass = createEClass(MQN_PROTOCOL_SSL);
		createEAttribute(mqnProtocolSSLEClass, MQN_PROTOCOL_SSL__USE_SSL_CONFIGURATION);
		createEAttribute(mqnProtocolSSLEClass, MQN_PROTOCOL_SSL__SSL_CYPHER_SUITE_NAME);
		createEReference(mqnProtocolSSLEClass, MQN_PROTOCOL_SSL__SSL_CONNECTION);
		createEAttribute(mqnProtocolSSLEClass, MQN_PROTOCOL_SSL__USE_FIPSFOR_SSL);
		createEAttribute(mqnProtocolSSLEClass, MQN_PROTOCOL_SSL__KEY_RESET_COUNT);
		createEAttribute(mqnProtocolSSLEClass, MQN_PROTOCOL_SSL__PEER_NAME);

		EcorePackage ecore = EcorePackage.eINSTANCE;
		initEClass(mqnProtocolSSLEClass, MQNProtocolSSL.class, "MQNProtocolSSL", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getMQNProtocolSSL_UseSSLConfiguration(), ecore.getEBoolean(), "useSSLConfiguration", "false", 0, 1, MQNProtocolSSL.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getMQNProtocolSSL_SslCypherSuiteName(), ecore.getEString(), "sslCypherSuiteName", "SSL_RSA_WITH_DES_CBC_SHA", 0, 1, MQNProtocolSSL.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEReference(getMQNProtocolSSL_SSLConnection(), HttpPackage.eINSTANCE.getSSLConnection(), null, "SSLConnection", null, 0, 1, MQNProtocolSSL.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getMQNProtocolSSL_UseFipsforSSL(), ecore.getEBoolean(), "useFipsforSSL", "false", 0, 1, MQNProtocolSSL.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getMQNProtocolSSL_KeyResetCount(), ecore.getEInt(), "keyResetCount", "0", 0, 1, MQNProtocolSSL.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getMQNProtocolSSL_PeerName(), ecore.getEString(), "peerName", "", 0, 1, MQNProtocolSSL.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		createResource(eNS_URI);
	}

	public EClass getMQNProtocolSSL() { return mqnProtocolSSLEClass; }
	public EAttribute getMQNProtocolSSL_UseSSLConfiguration() { return (EAttribute) mqnProtocolSSLEClass.getEStructuralFeatures().get(0); }
	public EAttribute getMQNProtocolSSL_SslCypherSuiteName() { return (EAttribute) mqnProtocolSSLEClass.getEStructuralFeatures().get(1); }
	public EReference getMQNProtocolSSL_SSLConnection() { return (EReference) mqnProtocolSSLEClass.getEStructuralFeatures().get(2); }
	public EAttribute getMQNProtocolSSL_UseFipsforSSL() { return (EAttribute) mqnProtocolSSLEClass.getEStructuralFeatures().get(3); }
	public EAttribute getMQNProtocolSSL_KeyResetCount() { return (EAttribute) mqnProtocolSSLEClass.getEStructuralFeatures().get(4); }
	public EAttribute getMQNProtocolSSL_PeerName() { return (EAttribute) mqnProtocolSSLEClass.getEStructuralFeatures().get(5); }
}
