/*
 * Builds and initializes the Ecore metadata for the security model, which has five classes: a
 * keystore manager, a key configuration, an SSL configuration, a keystore configuration and an SSL
 * configuration manager. Callers go through the static init(), which makes or reuses this package
 * and every sibling package it depends on. It then runs two passes over all of them, first
 * createPackageContents and then initializePackageContents, and freezes the result. The getters
 * return the EClass fields and their features by position. Those positions must match the feature
 * ids assigned during creation.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl.AdaptationPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.impl.DatamodelPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl.MimePackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.HttpPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JmsPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JmsPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.impl.MqPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfigurationManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.XmlsecPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.SerializationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.impl.WsdlPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XsdPackageImpl;
import com.ibm.rational.test.lt.models.wscore.transport.TransportPackage;
import com.ibm.rational.test.lt.models.wscore.transport.impl.TransportPackageImpl;
import com.ibm.rational.test.lt.models.wscore.types.TypesPackage;
import com.ibm.rational.test.lt.models.wscore.types.impl.TypesPackageImpl;
import com.ibm.rational.test.lt.models.wscore.utils.UtilsPackage;
import com.ibm.rational.test.lt.models.wscore.utils.impl.UtilsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Singleton EPackage for the security model. Its EClass fields and per-feature getters only work
 * after createPackageContents has run, and names, types and bounds are only set after
 * initializePackageContents.
 */
public class SecurityPackageImpl extends EPackageImpl implements SecurityPackage {
	/**
	 * Stays null until createPackageContents assigns it. Calling a feature getter before then
	 * throws a NullPointerException. The same holds for the four EClass fields below.
	 */
	private EClass keystoreManagerEClass = null;

	private EClass keyConfigurationEClass = null;

	private EClass sslConfigurationEClass = null;

	private EClass keyStoreConfigurationEClass = null;

	private EClass sslConfigurationManagerEClass = null;

	/**
	 * Private so that init() is the only way to build an instance. It passes the namespace URI,
	 * which is the same string init() uses to look the package up in the registry, and the
	 * security factory singleton that getSecurityFactory later returns.
	 */
	private SecurityPackageImpl() {
		super("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore", SecurityFactory.eINSTANCE);
	}

	/**
	 * JVM-wide guard shared by all callers of init(). It is never reset, so the package contents
	 * are built at most once per class loading.
	 */
	private static boolean isInited = false;

	/**
	 * Returns the security package with its metadata fully built. The package dependencies are
	 * cyclic, so every sibling package is obtained first, then every package gets its classifiers
	 * created, then every package is initialized. The two passes are kept separate because
	 * initialization here points at EClasses owned by other packages. Those EClasses must already
	 * exist when the cross-references are wired.
	 */
	public static SecurityPackage init() {
		// On later calls, returns whatever the global registry holds under the security URI rather
		// than a cached field. The result depends on that registry entry being present.
		if (isInited)
			return (SecurityPackage) EPackage.Registry.INSTANCE
					.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore");

		// Reuses an instance already in the registry if it is of this implementation class.
		// Otherwise it constructs a new one. The URI lookup is done twice, once for the instanceof
		// test and once for the value.
		SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore") instanceof SecurityPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore")
				: new SecurityPackageImpl());

		// Set before any sibling package is touched. If loading a sibling calls back into init(),
		// that call takes the early-return branch instead of building a second security package.
		isInited = true;

		// Each sibling is taken from the registry when a matching implementation is registered, or
		// else from its interface's eINSTANCE. The cast to the implementation class throws
		// ClassCastException if eINSTANCE is some other implementation. The same pattern repeats
		// for every package below.
		UtilsPackageImpl theUtilsPackage = (UtilsPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") instanceof UtilsPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore")
				: UtilsPackage.eINSTANCE);

		TypesPackageImpl theTypesPackage = (TypesPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") instanceof TypesPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore")
				: TypesPackage.eINSTANCE);

		TransportPackageImpl theTransportPackage = (TransportPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") instanceof TransportPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore")
				: TransportPackage.eINSTANCE);

		DatamodelPackageImpl theDatamodelPackage = (DatamodelPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore") instanceof DatamodelPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore")
				: DatamodelPackage.eINSTANCE);

		MimePackageImpl theMimePackage = (MimePackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") instanceof MimePackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore")
				: MimePackage.eINSTANCE);

		WsdlPackageImpl theWsdlPackage = (WsdlPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore") instanceof WsdlPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore")
				: WsdlPackage.eINSTANCE);

		ProtocolPackageImpl theProtocolPackage = (ProtocolPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore") instanceof ProtocolPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore")
				: ProtocolPackage.eINSTANCE);

		HttpPackageImpl theHttpPackage = (HttpPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore") instanceof HttpPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore")
				: HttpPackage.eINSTANCE);

		JmsPackageImpl theJmsPackage = (JmsPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore") instanceof JmsPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore")
				: JmsPackage.eINSTANCE);

		MqPackageImpl theMqPackage = (MqPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore") instanceof MqPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore")
				: MqPackage.eINSTANCE);

		SerializationPackageImpl theSerializationPackage = (SerializationPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore") instanceof SerializationPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore")
				: SerializationPackage.eINSTANCE);

		XmlsecPackageImpl theXmlsecPackage = (XmlsecPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore") instanceof XmlsecPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore")
				: XmlsecPackage.eINSTANCE);

		XmlPackageImpl theXmlPackage = (XmlPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore") instanceof XmlPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore")
				: XmlPackage.eINSTANCE);

		AdaptationPackageImpl theAdaptationPackage = (AdaptationPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore") instanceof AdaptationPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore")
				: AdaptationPackage.eINSTANCE);

		XsdPackageImpl theXsdPackage = (XsdPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore") instanceof XsdPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore")
				: XsdPackage.eINSTANCE);

		// First pass: creates only the empty EClass, EAttribute and EReference objects of each
		// package. Each call returns early on repeat because of its isCreated flag, so a package
		// already built elsewhere is not rebuilt.
		theSecurityPackage.createPackageContents();

		theUtilsPackage.createPackageContents();
		theTypesPackage.createPackageContents();
		theTransportPackage.createPackageContents();
		theDatamodelPackage.createPackageContents();
		theMimePackage.createPackageContents();
		theWsdlPackage.createPackageContents();
		theProtocolPackage.createPackageContents();
		theHttpPackage.createPackageContents();
		theJmsPackage.createPackageContents();
		theMqPackage.createPackageContents();
		theSerializationPackage.createPackageContents();
		theXmlsecPackage.createPackageContents();
		theXmlPackage.createPackageContents();
		theAdaptationPackage.createPackageContents();
		theXsdPackage.createPackageContents();

		// Second pass: names, types, bounds and supertypes are set only now. By this point all
		// packages have their EClasses, so references such as getIStream or getResourceProxy are
		// not null.
		theSecurityPackage.initializePackageContents();

		theUtilsPackage.initializePackageContents();
		theTypesPackage.initializePackageContents();
		theTransportPackage.initializePackageContents();
		theDatamodelPackage.initializePackageContents();
		theMimePackage.initializePackageContents();
		theWsdlPackage.initializePackageContents();
		theProtocolPackage.initializePackageContents();
		theHttpPackage.initializePackageContents();
		theJmsPackage.initializePackageContents();
		theMqPackage.initializePackageContents();
		theSerializationPackage.initializePackageContents();
		theXmlsecPackage.initializePackageContents();
		theXmlPackage.initializePackageContents();
		theAdaptationPackage.initializePackageContents();
		theXsdPackage.initializePackageContents();

		// Marks the metadata as finished after both passes, so it is treated as immutable from
		// here on.
		theSecurityPackage.freeze();

		return theSecurityPackage;
	}

	public EClass getKeystoreManager() {
		return keystoreManagerEClass;
	}

	/**
	 * Index 0 is the single feature created for this class in createPackageContents. The cast to
	 * EReference holds only while that slot stays a reference.
	 */
	public EReference getKeystoreManager_KeyStoreConfiguration() {
		return (EReference) keystoreManagerEClass.getEStructuralFeatures()
				.get(0);
	}

	public EClass getKeyConfiguration() {
		return keyConfigurationEClass;
	}

	/**
	 * Position 0 is the password attribute and position 1 is the resource proxy reference,
	 * matching the creation order. getEStructuralFeatures lists only this class's own features, so
	 * the inherited IStream features do not shift these indices.
	 */
	public EAttribute getKeyConfiguration_PassWord() {
		return (EAttribute) keyConfigurationEClass.getEStructuralFeatures()
				.get(0);
	}

	public EReference getKeyConfiguration_ResourceProxy() {
		return (EReference) keyConfigurationEClass.getEStructuralFeatures()
				.get(1);
	}

	public EClass getSSLConfiguration() {
		return sslConfigurationEClass;
	}

	/**
	 * The SSL configuration interleaves attributes and references at positions 0 to 6: alias,
	 * alwaysTrueTrustStore, key, trust, useKeyStore, useTrustAlias, selectedTrustAlias. Each
	 * getter casts to the kind created at that position, so reordering creation without updating
	 * the getters throws ClassCastException.
	 */
	public EAttribute getSSLConfiguration_Alias() {
		return (EAttribute) sslConfigurationEClass.getEStructuralFeatures()
				.get(0);
	}

	public EAttribute getSSLConfiguration_AlwaysTrueTrustStore() {
		return (EAttribute) sslConfigurationEClass.getEStructuralFeatures()
				.get(1);
	}

	public EReference getSSLConfiguration_Key() {
		return (EReference) sslConfigurationEClass.getEStructuralFeatures()
				.get(2);
	}

	public EReference getSSLConfiguration_Trust() {
		return (EReference) sslConfigurationEClass.getEStructuralFeatures()
				.get(3);
	}

	public EAttribute getSSLConfiguration_UseKeyStore() {
		return (EAttribute) sslConfigurationEClass.getEStructuralFeatures()
				.get(4);
	}

	public EAttribute getSSLConfiguration_UseTrustAlias() {
		return (EAttribute) sslConfigurationEClass.getEStructuralFeatures().get(5);
	}

	public EReference getSSLConfiguration_SelectedTrustAlias() {
		return (EReference) sslConfigurationEClass.getEStructuralFeatures().get(6);
	}

	public EClass getKeyStoreConfiguration() {
		return keyStoreConfigurationEClass;
	}

	/**
	 * Position 0 is the alias attribute and position 1 is the key configuration reference.
	 */
	public EAttribute getKeyStoreConfiguration_Alias() {
		return (EAttribute) keyStoreConfigurationEClass.getEStructuralFeatures()
				.get(0);
	}

	public EReference getKeyStoreConfiguration_KeyConfiguration() {
		return (EReference) keyStoreConfigurationEClass.getEStructuralFeatures()
				.get(1);
	}

	public EClass getSSLConfigurationManager() {
		return sslConfigurationManagerEClass;
	}

	/**
	 * Position 0 is the only feature: the list of contained SSL configurations.
	 */
	public EReference getSSLConfigurationManager_SSLConfiguration() {
		return (EReference) sslConfigurationManagerEClass
				.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the factory passed to the constructor, cast back to its security-specific interface.
	 */
	public SecurityFactory getSecurityFactory() {
		return (SecurityFactory) getEFactoryInstance();
	}

	/**
	 * Per-instance guard so that createPackageContents builds its objects once, even though both
	 * init() and other packages' init code may call it.
	 */
	private boolean isCreated = false;

	/**
	 * The numeric arguments are classifier ids (0 to 4) and feature ids within each class. The
	 * feature getters above index by these same numbers. Adding a feature means adding it here at
	 * the position its getter reads.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;

		keystoreManagerEClass = createEClass(0);
		createEReference(keystoreManagerEClass, 0);

		keyConfigurationEClass = createEClass(1);
		createEAttribute(keyConfigurationEClass, 0);
		createEReference(keyConfigurationEClass, 1);

		// Calls alternate between attribute and reference creation to keep the order 0 to 6.
		// Creating all attributes first would move the references and break
		// getSSLConfiguration_Key through getSSLConfiguration_SelectedTrustAlias.
		sslConfigurationEClass = createEClass(2);
		createEAttribute(sslConfigurationEClass, 0);
		createEAttribute(sslConfigurationEClass, 1);
		createEReference(sslConfigurationEClass, 2);
		createEReference(sslConfigurationEClass, 3);
		createEAttribute(sslConfigurationEClass, 4);
		createEAttribute(sslConfigurationEClass, 5);
		createEReference(sslConfigurationEClass, 6);

		keyStoreConfigurationEClass = createEClass(3);
		createEAttribute(keyStoreConfigurationEClass, 0);
		createEReference(keyStoreConfigurationEClass, 1);

		sslConfigurationManagerEClass = createEClass(4);
		createEReference(sslConfigurationManagerEClass, 0);
	}

	/**
	 * Per-instance guard for the second pass, kept separate from isCreated because the two passes
	 * run at different times across all packages.
	 */
	private boolean isInitialized = false;

	/**
	 * Fills in the objects made by createPackageContents. It must run after createPackageContents
	 * on this package and on the utils, adaptation and xmlsec packages. Otherwise the EClass
	 * fields or the lookups below give null.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		setName("security");
		setNsPrefix("com.ibm.rational.test.lt.models.wscore.datamodel.security");
		setNsURI("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore");

		// These registry lookups expect the sibling packages to be registered under these URIs by
		// now. A missing entry leaves the variable null and fails on first use below.
		XmlsecPackage theXmlsecPackage = (XmlsecPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore");
		UtilsPackage theUtilsPackage = (UtilsPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore");
		AdaptationPackage theAdaptationPackage = (AdaptationPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore");

		// Makes the xmlsec package a nested package of this one.
		getESubpackages().add(theXmlsecPackage);

		// KeyConfiguration inherits the features of the utils IStream class. Those features come
		// from that class, not from this package's feature list.
		keyConfigurationEClass.getESuperTypes().add(theUtilsPackage.getIStream());

		initEClass(keystoreManagerEClass, KeystoreManager.class, "KeystoreManager", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Containment list, lower bound 0 and upper bound -1 (unbounded). It is composite, so
		// contained keystore configurations are owned and removed with their manager, and proxies
		// are not resolved on access.
		initEReference(getKeystoreManager_KeyStoreConfiguration(), getKeyStoreConfiguration(), null, "KeyStoreConfiguration", null, 0, -1, KeystoreManager.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(keyConfigurationEClass, KeyConfiguration.class, "KeyConfiguration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getKeyConfiguration_PassWord(), ecorePackage.getEString(), "passWord", null, 0, 1, KeyConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Lower bound 1 makes the resource proxy a required single containment. A key
		// configuration without one fails a multiplicity check.
		initEReference(getKeyConfiguration_ResourceProxy(), theAdaptationPackage.getResourceProxy(), null, "ResourceProxy", null, 1, 1, KeyConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(sslConfigurationEClass, SSLConfiguration.class, "SSLConfiguration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getSSLConfiguration_Alias(), ecorePackage.getEString(), "alias", null, 0, 1, SSLConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Uses EBooleanObject, so the value may be null when unset. useTrustAlias further down
		// uses the primitive EBoolean, which cannot be null.
		initEAttribute(getSSLConfiguration_AlwaysTrueTrustStore(), ecorePackage.getEBooleanObject(), "alwaysTrueTrustStore", null, 0, 1, SSLConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// key and trust are both optional containments of the same KeyConfiguration type. One SSL
		// configuration can own two separate key configurations.
		initEReference(getSSLConfiguration_Key(), getKeyConfiguration(), null, "key", null, 0, 1, SSLConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getSSLConfiguration_Trust(), getKeyConfiguration(), null, "trust", null, 0, 1, SSLConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSSLConfiguration_UseKeyStore(), ecorePackage.getEBooleanObject(), "useKeyStore", null, 0, 1, SSLConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSSLConfiguration_UseTrustAlias(), ecorePackage.getEBoolean(), "useTrustAlias", null, 0, 1, SSLConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The selected trust alias is held as a contained utils ReferencedString object rather
		// than a plain string attribute.
		initEReference(getSSLConfiguration_SelectedTrustAlias(), theUtilsPackage.getReferencedString(), null, "selectedTrustAlias", null, 0, 1, SSLConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(keyStoreConfigurationEClass, KeyStoreConfiguration.class, "KeyStoreConfiguration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getKeyStoreConfiguration_Alias(), ecorePackage.getEString(), "alias", null, 0, 1, KeyStoreConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Optional single containment: a keystore configuration owns at most one key
		// configuration.
		initEReference(getKeyStoreConfiguration_KeyConfiguration(), getKeyConfiguration(), null, "KeyConfiguration", null, 0, 1, KeyStoreConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(sslConfigurationManagerEClass, SSLConfigurationManager.class, "SSLConfigurationManager", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Unbounded containment list, so the manager owns each SSL configuration it holds.
		initEReference(getSSLConfigurationManager_SSLConfiguration(), getSSLConfiguration(), null, "SSLConfiguration", null, 0, -1, SSLConfigurationManager.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
	}

} //SecurityPackageImpl
