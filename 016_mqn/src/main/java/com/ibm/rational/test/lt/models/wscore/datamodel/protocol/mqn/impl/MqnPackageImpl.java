/*
 * Builds and registers the Ecore metamodel of the MQ native protocol configuration: seven classes,
 * their attributes and containment references, and a factory that maps each class to its Impl.
 * init is the entry point: it creates or reuses the package, fills it in createPackageContents,
 * freezes it and publishes it in the global EPackage registry under eNS_URI. createPackageContents
 * first creates every class and feature in index order and then types and names them. The feature
 * getters look features up by those same indices.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNBrowseOptions;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolAdvanced;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolOptions;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolSSL;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolSettings;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNQueueOptions;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MqnPackage;
import com.ibm.rational.test.lt.models.wscore.utils.UtilsPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The MQ (native client) protocol's package: its configuration, whose SSL settings' SSL connection
 * is the HTTP package's.
 */
public class MqnPackageImpl extends EPackageImpl implements MqnPackage {

	/**
	 * Handles to the seven classes, null until createPackageContents runs; every feature getter
	 * reads through them.
	 */
	private EClass mqnProtocolSSLEClass;
	private EClass mqnProtocolConfigurationEClass;
	private EClass mqnProtocolSettingsEClass;
	private EClass mqnProtocolOptionsEClass;
	private EClass mqnQueueOptionsEClass;
	private EClass mqnBrowseOptionsEClass;
	private EClass mqnProtocolAdvancedEClass;

	/**
	 * Set before the contents are built, so any later call of init goes straight to the registry.
	 */
	private static boolean isInited = false;

	private MqnPackageImpl() {
		// The factory's create dispatches on the class's classifier ID, which createEClass assigns
		// from the same constants. A new class therefore needs both a case here and a createEClass
		// call with its ID.
		super(eNS_URI, new EFactoryImpl() {
			@Override
			public EObject create(EClass eClass) {
				switch (eClass.getClassifierID()) {
					case MQN_PROTOCOL_SSL: return new MQNProtocolSSLImpl();
					case MQN_PROTOCOL_CONFIGURATION: return new MQNProtocolConfigurationImpl();
					case MQN_PROTOCOL_SETTINGS: return new MQNProtocolSettingsImpl();
					case MQN_PROTOCOL_OPTIONS: return new MQNProtocolOptionsImpl();
					case MQN_QUEUE_OPTIONS: return new MQNQueueOptionsImpl();
					case MQN_BROWSE_OPTIONS: return new MQNBrowseOptionsImpl();
					case MQN_PROTOCOL_ADVANCED: return new MQNProtocolAdvancedImpl();
					// Classes other than the seven fall back to EFactoryImpl's own creation.
					default: return super.create(eClass);
				}
			}
		});
	}

	public static MqnPackage init() {
		// Later calls return whatever the registry holds for the namespace URI.
		if (isInited)
			return (MqnPackage) EPackage.Registry.INSTANCE.getEPackage(MqnPackage.eNS_URI);
		// Reuses a MqnPackageImpl already registered under the URI and otherwise constructs one; a
		// registry entry of any other kind is replaced by the put below.
		MqnPackageImpl theMqnPackage = (MqnPackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof MqnPackageImpl
				? EPackage.Registry.INSTANCE.get(eNS_URI) : new MqnPackageImpl());
		isInited = true;
		// The contents are built, then frozen, then registered, so the registry entry is a
		// complete package.
		theMqnPackage.createPackageContents();
		theMqnPackage.freeze();
		EPackage.Registry.INSTANCE.put(MqnPackage.eNS_URI, theMqnPackage);
		return theMqnPackage;
	}

	/**
	 * Phase one creates each class and feature with its ID. Phase two, starting at the Ecore
	 * lookup, sets instance classes, names, types and defaults. Phase two calls the feature
	 * getters, which only work once phase one has filled the feature lists.
	 */
	private void createPackageContents() {
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		// Each createEAttribute or createEReference appends to the class's feature list, so the
		// call order fixes the index the getters use. Here the SSL connection reference is created
		// third and sits at index 2.
		mqnProtocolSSLEClass = createEClass(MQN_PROTOCOL_SSL);
		createEAttribute(mqnProtocolSSLEClass, MQN_PROTOCOL_SSL__USE_SSL_CONFIGURATION);
		createEAttribute(mqnProtocolSSLEClass, MQN_PROTOCOL_SSL__SSL_CYPHER_SUITE_NAME);
		createEReference(mqnProtocolSSLEClass, MQN_PROTOCOL_SSL__SSL_CONNECTION);
		createEAttribute(mqnProtocolSSLEClass, MQN_PROTOCOL_SSL__USE_FIPSFOR_SSL);
		createEAttribute(mqnProtocolSSLEClass, MQN_PROTOCOL_SSL__KEY_RESET_COUNT);
		createEAttribute(mqnProtocolSSLEClass, MQN_PROTOCOL_SSL__PEER_NAME);
		mqnProtocolConfigurationEClass = createEClass(MQN_PROTOCOL_CONFIGURATION);
		// Creates the four configuration references, settings, ssl, options and advanced, in that
		// order at indices 0 to 3.
		for (int i = 0; i < 4; i++)
			createEReference(mqnProtocolConfigurationEClass, i);
		mqnProtocolSettingsEClass = createEClass(MQN_PROTOCOL_SETTINGS);
		for (int i = 0; i < 7; i++)
			createEAttribute(mqnProtocolSettingsEClass, i);
		// After the seven settings attributes come basicAuthentication at index 7 and
		// configProperties at index 8.
		createEReference(mqnProtocolSettingsEClass, 7);
		createEReference(mqnProtocolSettingsEClass, 8);
		mqnProtocolOptionsEClass = createEClass(MQN_PROTOCOL_OPTIONS);
		for (int i = 0; i < 3; i++)
			createEReference(mqnProtocolOptionsEClass, i);
		mqnQueueOptionsEClass = createEClass(MQN_QUEUE_OPTIONS);
		createEAttribute(mqnQueueOptionsEClass, 0);
		createEAttribute(mqnQueueOptionsEClass, 1);
		mqnBrowseOptionsEClass = createEClass(MQN_BROWSE_OPTIONS);
		for (int i = 0; i < 3; i++)
			createEAttribute(mqnBrowseOptionsEClass, i);
		mqnProtocolAdvancedEClass = createEClass(MQN_PROTOCOL_ADVANCED);
		for (int i = 0; i < 7; i++)
			createEAttribute(mqnProtocolAdvancedEClass, i);

		// Ecore's own boolean, int, long and string types are the types of every attribute below.
		EcorePackage ecore = EcorePackage.eINSTANCE;
		initEClass(mqnProtocolSSLEClass, MQNProtocolSSL.class, "MQNProtocolSSL", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// The SSL attributes are written out in full with MQNProtocolSSL.class. Each is optional
		// and single-valued, and its default literal, such as "false" or "0", is what an unset
		// value reads as.
		initEAttribute(getMQNProtocolSSL_UseSSLConfiguration(), ecore.getEBoolean(), "useSSLConfiguration", "false", 0, 1, MQNProtocolSSL.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getMQNProtocolSSL_SslCypherSuiteName(), ecore.getEString(), "sslCypherSuiteName", "SSL_RSA_WITH_DES_CBC_SHA", 0, 1, MQNProtocolSSL.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		// The SSL connection type comes from the HTTP package and is contained, so an SSL settings
		// object owns its connection.
		initEReference(getMQNProtocolSSL_SSLConnection(), HttpPackage.eINSTANCE.getSSLConnection(), null, "SSLConnection", null, 0, 1, MQNProtocolSSL.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getMQNProtocolSSL_UseFipsforSSL(), ecore.getEBoolean(), "useFipsforSSL", "false", 0, 1, MQNProtocolSSL.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getMQNProtocolSSL_KeyResetCount(), ecore.getEInt(), "keyResetCount", "0", 0, 1, MQNProtocolSSL.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getMQNProtocolSSL_PeerName(), ecore.getEString(), "peerName", "", 0, 1, MQNProtocolSSL.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$

		// The supertype is added before initEClass, so the configuration inherits
		// ProtocolConfiguration's features.
		mqnProtocolConfigurationEClass.getESuperTypes().add(ProtocolPackage.eINSTANCE.getProtocolConfiguration());
		initEClass(mqnProtocolConfigurationEClass, MQNProtocolConfiguration.class, "MQNProtocolConfiguration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Each child group is a single contained object (upper bound 1) and stays absent until
		// set.
		reference(getMQNProtocolConfiguration_Settings(), mqnProtocolSettingsEClass, "settings", 1); //$NON-NLS-1$
		reference(getMQNProtocolConfiguration_Ssl(), mqnProtocolSSLEClass, "ssl", 1); //$NON-NLS-1$
		reference(getMQNProtocolConfiguration_Options(), mqnProtocolOptionsEClass, "options", 1); //$NON-NLS-1$
		reference(getMQNProtocolConfiguration_Advanced(), mqnProtocolAdvancedEClass, "advanced", 1); //$NON-NLS-1$

		initEClass(mqnProtocolSettingsEClass, MQNProtocolSettings.class, "MQNProtocolSettings", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// The strings here have no default and read as null when unset; the port and the flags
		// default to 0 and false.
		attribute(getMQNProtocolSettings_QueueManagerAdress(), ecore.getEString(), "queueManagerAdress", null); //$NON-NLS-1$
		attribute(getMQNProtocolSettings_QueueManagerPort(), ecore.getEInt(), "queueManagerPort", "0"); //$NON-NLS-1$ //$NON-NLS-2$
		attribute(getMQNProtocolSettings_QueueManagerChannel(), ecore.getEString(), "queueManagerChannel", null); //$NON-NLS-1$
		attribute(getMQNProtocolSettings_QueueManagerName(), ecore.getEString(), "queueManagerName", null); //$NON-NLS-1$
		attribute(getMQNProtocolSettings_UseLocalQueueManager(), ecore.getEBoolean(), "useLocalQueueManager", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		attribute(getMQNProtocolSettings_UseBasicAuth(), ecore.getEBoolean(), "useBasicAuth", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		attribute(getMQNProtocolSettings_UseMQSCPAuth(), ecore.getEBoolean(), "useMQSCPAuth", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		reference(getMQNProtocolSettings_BasicAuthentication(), ProtocolPackage.eINSTANCE.getBasicAuthentification(), "basicAuthentication", 1); //$NON-NLS-1$
		// An upper bound of -1 makes configProperties an unbounded, ordered list of Utils
		// properties.
		reference(getMQNProtocolSettings_ConfigProperties(), UtilsPackage.eINSTANCE.getExtendedSimpleProperty(), "configProperties", -1); //$NON-NLS-1$

		initEClass(mqnProtocolOptionsEClass, MQNProtocolOptions.class, "MQNProtocolOptions", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		reference(getMQNProtocolOptions_Read(), mqnQueueOptionsEClass, "read", 1); //$NON-NLS-1$
		reference(getMQNProtocolOptions_Write(), mqnQueueOptionsEClass, "write", 1); //$NON-NLS-1$
		reference(getMQNProtocolOptions_Browse(), mqnBrowseOptionsEClass, "browse", 1); //$NON-NLS-1$

		initEClass(mqnQueueOptionsEClass, MQNQueueOptions.class, "MQNQueueOptions", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// The read and write groups share this class; both option values are longs that default to
		// 0.
		attribute(getMQNQueueOptions_Open(), ecore.getELong(), "open", "0"); //$NON-NLS-1$ //$NON-NLS-2$
		attribute(getMQNQueueOptions_Message(), ecore.getELong(), "message", "0"); //$NON-NLS-1$ //$NON-NLS-2$

		initEClass(mqnBrowseOptionsEClass, MQNBrowseOptions.class, "MQNBrowseOptions", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		attribute(getMQNBrowseOptions_Open(), ecore.getELong(), "open", "0"); //$NON-NLS-1$ //$NON-NLS-2$
		attribute(getMQNBrowseOptions_First(), ecore.getELong(), "first", "0"); //$NON-NLS-1$ //$NON-NLS-2$
		attribute(getMQNBrowseOptions_Next(), ecore.getELong(), "next", "0"); //$NON-NLS-1$ //$NON-NLS-2$

		initEClass(mqnProtocolAdvancedEClass, MQNProtocolAdvanced.class, "MQNProtocolAdvanced", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		attribute(getMQNProtocolAdvanced_QueueManagerConnections(), ecore.getEInt(), "queueManagerConnections", "0"); //$NON-NLS-1$ //$NON-NLS-2$
		// Unlike the other flags, useDefaultModelQueue defaults to true.
		attribute(getMQNProtocolAdvanced_UseDefaultModelQueue(), ecore.getEBoolean(), "useDefaultModelQueue", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		attribute(getMQNProtocolAdvanced_ModelQueue(), ecore.getEString(), "modelQueue", null); //$NON-NLS-1$
		attribute(getMQNProtocolAdvanced_OpenOptions(), ecore.getELong(), "openOptions", "0"); //$NON-NLS-1$ //$NON-NLS-2$
		attribute(getMQNProtocolAdvanced_QueuePrefix(), ecore.getEString(), "queuePrefix", null); //$NON-NLS-1$
		attribute(getMQNProtocolAdvanced_PassMessageId(), ecore.getEBoolean(), "passMessageId", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		attribute(getMQNProtocolAdvanced_NoCorrelation(), ecore.getEBoolean(), "noCorrelation", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		// Puts the package into a resource named by its namespace URI, so its classes can be
		// referred to by that URI.
		createResource(eNS_URI);
	}

	/**
	 * Shorthand for an optional, single-valued, changeable attribute. The owner class is read from
	 * the attribute's containing class, so initEClass must already have run on that class.
	 */
	private void attribute(EAttribute attribute, EClassifier type, String name, String defaultValue) {
		initEAttribute(attribute, type, name, defaultValue, 0, 1, attribute.getEContainingClass().getInstanceClass(), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
	}

	/** A containment reference, of one object or (upper bound -1) a list. */
	private void reference(EReference reference, EClass type, String name, int upperBound) {
		// Lower bound 0, no opposite, no proxy resolution, and the owner's instance class taken as
		// in attribute.
		initEReference(reference, type, null, name, null, 0, upperBound, reference.getEContainingClass().getInstanceClass(), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
	}

	/**
	 * The getters below return entries of each class's local feature list by the indices fixed in
	 * phase one. Reordering the creation calls without the getters would hand back the wrong
	 * feature.
	 */
	public EClass getMQNProtocolSSL() { return mqnProtocolSSLEClass; }
	public EAttribute getMQNProtocolSSL_UseSSLConfiguration() { return (EAttribute) mqnProtocolSSLEClass.getEStructuralFeatures().get(0); }
	public EAttribute getMQNProtocolSSL_SslCypherSuiteName() { return (EAttribute) mqnProtocolSSLEClass.getEStructuralFeatures().get(1); }
	public EReference getMQNProtocolSSL_SSLConnection() { return (EReference) mqnProtocolSSLEClass.getEStructuralFeatures().get(2); }
	public EAttribute getMQNProtocolSSL_UseFipsforSSL() { return (EAttribute) mqnProtocolSSLEClass.getEStructuralFeatures().get(3); }
	public EAttribute getMQNProtocolSSL_KeyResetCount() { return (EAttribute) mqnProtocolSSLEClass.getEStructuralFeatures().get(4); }
	public EAttribute getMQNProtocolSSL_PeerName() { return (EAttribute) mqnProtocolSSLEClass.getEStructuralFeatures().get(5); }
	public EClass getMQNProtocolConfiguration() { return mqnProtocolConfigurationEClass; }
	/**
	 * These indices count only the configuration's own features, not those inherited from
	 * ProtocolConfiguration.
	 */
	public EReference getMQNProtocolConfiguration_Settings() { return (EReference) mqnProtocolConfigurationEClass.getEStructuralFeatures().get(0); }
	public EReference getMQNProtocolConfiguration_Ssl() { return (EReference) mqnProtocolConfigurationEClass.getEStructuralFeatures().get(1); }
	public EReference getMQNProtocolConfiguration_Options() { return (EReference) mqnProtocolConfigurationEClass.getEStructuralFeatures().get(2); }
	public EReference getMQNProtocolConfiguration_Advanced() { return (EReference) mqnProtocolConfigurationEClass.getEStructuralFeatures().get(3); }
	public EClass getMQNProtocolSettings() { return mqnProtocolSettingsEClass; }
	public EAttribute getMQNProtocolSettings_QueueManagerAdress() { return (EAttribute) mqnProtocolSettingsEClass.getEStructuralFeatures().get(0); }
	public EAttribute getMQNProtocolSettings_QueueManagerPort() { return (EAttribute) mqnProtocolSettingsEClass.getEStructuralFeatures().get(1); }
	public EAttribute getMQNProtocolSettings_QueueManagerChannel() { return (EAttribute) mqnProtocolSettingsEClass.getEStructuralFeatures().get(2); }
	public EAttribute getMQNProtocolSettings_QueueManagerName() { return (EAttribute) mqnProtocolSettingsEClass.getEStructuralFeatures().get(3); }
	public EAttribute getMQNProtocolSettings_UseLocalQueueManager() { return (EAttribute) mqnProtocolSettingsEClass.getEStructuralFeatures().get(4); }
	public EAttribute getMQNProtocolSettings_UseBasicAuth() { return (EAttribute) mqnProtocolSettingsEClass.getEStructuralFeatures().get(5); }
	public EAttribute getMQNProtocolSettings_UseMQSCPAuth() { return (EAttribute) mqnProtocolSettingsEClass.getEStructuralFeatures().get(6); }
	public EReference getMQNProtocolSettings_BasicAuthentication() { return (EReference) mqnProtocolSettingsEClass.getEStructuralFeatures().get(7); }
	/**
	 * Index 8 is the configProperties list reference, after the seven attributes and
	 * basicAuthentication.
	 */
	public EReference getMQNProtocolSettings_ConfigProperties() { return (EReference) mqnProtocolSettingsEClass.getEStructuralFeatures().get(8); }
	public EClass getMQNProtocolOptions() { return mqnProtocolOptionsEClass; }
	public EReference getMQNProtocolOptions_Read() { return (EReference) mqnProtocolOptionsEClass.getEStructuralFeatures().get(0); }
	public EReference getMQNProtocolOptions_Write() { return (EReference) mqnProtocolOptionsEClass.getEStructuralFeatures().get(1); }
	public EReference getMQNProtocolOptions_Browse() { return (EReference) mqnProtocolOptionsEClass.getEStructuralFeatures().get(2); }
	public EClass getMQNQueueOptions() { return mqnQueueOptionsEClass; }
	public EAttribute getMQNQueueOptions_Open() { return (EAttribute) mqnQueueOptionsEClass.getEStructuralFeatures().get(0); }
	public EAttribute getMQNQueueOptions_Message() { return (EAttribute) mqnQueueOptionsEClass.getEStructuralFeatures().get(1); }
	public EClass getMQNBrowseOptions() { return mqnBrowseOptionsEClass; }
	public EAttribute getMQNBrowseOptions_Open() { return (EAttribute) mqnBrowseOptionsEClass.getEStructuralFeatures().get(0); }
	public EAttribute getMQNBrowseOptions_First() { return (EAttribute) mqnBrowseOptionsEClass.getEStructuralFeatures().get(1); }
	public EAttribute getMQNBrowseOptions_Next() { return (EAttribute) mqnBrowseOptionsEClass.getEStructuralFeatures().get(2); }
	public EClass getMQNProtocolAdvanced() { return mqnProtocolAdvancedEClass; }
	public EAttribute getMQNProtocolAdvanced_QueueManagerConnections() { return (EAttribute) mqnProtocolAdvancedEClass.getEStructuralFeatures().get(0); }
	public EAttribute getMQNProtocolAdvanced_UseDefaultModelQueue() { return (EAttribute) mqnProtocolAdvancedEClass.getEStructuralFeatures().get(1); }
	public EAttribute getMQNProtocolAdvanced_ModelQueue() { return (EAttribute) mqnProtocolAdvancedEClass.getEStructuralFeatures().get(2); }
	public EAttribute getMQNProtocolAdvanced_OpenOptions() { return (EAttribute) mqnProtocolAdvancedEClass.getEStructuralFeatures().get(3); }
	public EAttribute getMQNProtocolAdvanced_QueuePrefix() { return (EAttribute) mqnProtocolAdvancedEClass.getEStructuralFeatures().get(4); }
	public EAttribute getMQNProtocolAdvanced_PassMessageId() { return (EAttribute) mqnProtocolAdvancedEClass.getEStructuralFeatures().get(5); }
	/**
	 * The last of the seven advanced attributes, created at index 6.
	 */
	public EAttribute getMQNProtocolAdvanced_NoCorrelation() { return (EAttribute) mqnProtocolAdvancedEClass.getEStructuralFeatures().get(6); }
}
