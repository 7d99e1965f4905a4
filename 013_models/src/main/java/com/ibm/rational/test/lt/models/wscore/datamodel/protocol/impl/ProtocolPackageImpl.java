/*
 * Defines the EMF metamodel for the protocol package: seven classes with their attributes and
 * references, nested HTTP, JMS and MQ subpackages, and the factory bound to them. Setup runs in
 * two phases driven by init(). init() first gets this package and fifteen related packages, then
 * calls createPackageContents on every one of them, then initializePackageContents on every one,
 * and finally freezes this package. The create phase only allocates empty classes and features.
 * The initialize phase names and types them and links classes across packages through the global
 * EPackage registry, which is why every package must be created before any is initialized. The
 * feature getters read a class's feature list by position, so they depend on the exact order of
 * the create calls.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl.AdaptationPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.impl.DatamodelPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl.MimePackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet.DotNetProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.HttpPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JmsPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JmsPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.impl.MqPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.impl.SecurityPackageImpl;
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
 * Holds one EClass per model class in private fields, which are filled by createPackageContents.
 * Callers normally reach the single instance through init(), because the constructor is private.
 */
public class ProtocolPackageImpl extends EPackageImpl implements ProtocolPackage {
	/**
	 * Each EClass field stays null until createPackageContents runs, and it is never reassigned
	 * after that.
	 */
	private EClass protocolConfigurationEClass = null;
	private EClass protocolEClass = null;
	private EClass basicAuthentificationEClass = null;
	private EClass protocolConfigurationAliasEClass = null;
	private EClass protocolConfigurationStoreManagerEClass = null;
	private EClass protocolConfigurationAliasStoreEClass = null;
	private EClass dotNetProtocolConfigurationEClass = null;

	/**
	 * Passes the package nsURI and the generated factory to EPackageImpl, so getEFactoryInstance
	 * later returns ProtocolFactory.eINSTANCE. Only init() can call this constructor.
	 */
	private ProtocolPackageImpl() {
		super("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore", ProtocolFactory.eINSTANCE);
	}

	/**
	 * Static flag shared by every call to init(). It is set right after this package is obtained
	 * and before the other packages are touched, so a nested call to init() during that work
	 * returns the registry entry instead of starting the setup again.
	 */
	private static boolean isInited = false;

	/**
	 * Returns the fully built, frozen package. Repeat calls skip all setup and answer with
	 * whatever the registry holds for this nsURI.
	 */
	public static ProtocolPackage init() {
		if (isInited)
			return (ProtocolPackage) EPackage.Registry.INSTANCE
					.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore");

		// Reuses a ProtocolPackageImpl already registered under the nsURI, for example one placed
		// there by earlier loading. Otherwise it constructs a fresh one. The registry is queried
		// twice, once for the instanceof test and once for the value.
		ProtocolPackageImpl theProtocolPackage = (ProtocolPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore") instanceof ProtocolPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore") : new ProtocolPackageImpl());

		isInited = true;

		// Each dependency follows the same pattern: take the registry entry if it is already the
		// implementation class, otherwise use the interface's eINSTANCE. The cast to the Impl type
		// means eINSTANCE has to be that implementation, or a ClassCastException is thrown here.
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
		SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore") instanceof SecurityPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore")
				: SecurityPackage.eINSTANCE);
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

		// Phase one builds empty classes and features in all sixteen packages. It must finish
		// before phase two, because initialization reads classes that belong to other packages,
		// such as the adaptation package's resource proxy type at the appConfig reference.
		theProtocolPackage.createPackageContents();
		theUtilsPackage.createPackageContents();
		theTypesPackage.createPackageContents();
		theTransportPackage.createPackageContents();
		theDatamodelPackage.createPackageContents();
		theMimePackage.createPackageContents();
		theWsdlPackage.createPackageContents();
		theHttpPackage.createPackageContents();
		theJmsPackage.createPackageContents();
		theMqPackage.createPackageContents();
		theSerializationPackage.createPackageContents();
		theSecurityPackage.createPackageContents();
		theXmlsecPackage.createPackageContents();
		theXmlPackage.createPackageContents();
		theAdaptationPackage.createPackageContents();
		theXsdPackage.createPackageContents();

		// Phase two sets names, types, bounds and supertypes. Each package guards itself with
		// isInitialized, so a package reached again here, or already set up elsewhere, is not
		// initialized twice.
		theProtocolPackage.initializePackageContents();
		theUtilsPackage.initializePackageContents();
		theTypesPackage.initializePackageContents();
		theTransportPackage.initializePackageContents();
		theDatamodelPackage.initializePackageContents();
		theMimePackage.initializePackageContents();
		theWsdlPackage.initializePackageContents();
		theHttpPackage.initializePackageContents();
		theJmsPackage.initializePackageContents();
		theMqPackage.initializePackageContents();
		theSerializationPackage.initializePackageContents();
		theSecurityPackage.initializePackageContents();
		theXmlsecPackage.initializePackageContents();
		theXmlPackage.initializePackageContents();
		theAdaptationPackage.initializePackageContents();
		theXsdPackage.initializePackageContents();

		// Only this package is frozen here; the other fifteen are left as they are by this method.
		theProtocolPackage.freeze();
		return theProtocolPackage;
	}

	/**
	 * Returns null if createPackageContents has not run yet.
	 */
	public EClass getProtocolConfiguration() {
		return protocolConfigurationEClass;
	}

	public EClass getProtocol() {
		return protocolEClass;
	}

	/**
	 * Position 0 is the first createEAttribute call on protocolEClass, and
	 * initializePackageContents names it "name". Reordering those create calls would make this
	 * cast return the wrong feature or fail.
	 */
	public EAttribute getProtocol_Name() {
		return (EAttribute) protocolEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Position 1 is the second attribute created, which is initialized as the boolean "selected".
	 */
	public EAttribute getProtocol_Selected() {
		return (EAttribute) protocolEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Position 2 is the reference created after the two attributes. It is cast to EReference
	 * because that slot was filled by createEReference.
	 */
	public EReference getProtocol_ProtocolConfigurationAlias() {
		return (EReference) protocolEClass.getEStructuralFeatures().get(2);
	}

	public EClass getBasicAuthentification() {
		return basicAuthentificationEClass;
	}

	/**
	 * Positions 0 and 1 of this class are userName and then password, matching the two create
	 * calls in that order.
	 */
	public EAttribute getBasicAuthentification_UserName() {
		return (EAttribute) basicAuthentificationEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getBasicAuthentification_Password() {
		return (EAttribute) basicAuthentificationEClass.getEStructuralFeatures().get(1);
	}

	public EClass getProtocolConfigurationAlias() {
		return protocolConfigurationAliasEClass;
	}

	/**
	 * The alias class has a single attribute, so its name sits at position 0.
	 */
	public EAttribute getProtocolConfigurationAlias_Name() {
		return (EAttribute) protocolConfigurationAliasEClass.getEStructuralFeatures().get(0);
	}

	public EClass getProtocolConfigurationStoreManager() {
		return protocolConfigurationStoreManagerEClass;
	}

	/**
	 * The store manager's only feature is its containment list of alias stores, at position 0.
	 */
	public EReference getProtocolConfigurationStoreManager_ProtocolConfigurationAliasStore() {
		return (EReference) protocolConfigurationStoreManagerEClass.getEStructuralFeatures().get(0);
	}

	public EClass getProtocolConfigurationAliasStore() {
		return protocolConfigurationAliasStoreEClass;
	}

	/**
	 * Position 0 is the attribute aliasName. Position 1, read by the next getter, is the
	 * configuration reference created after it.
	 */
	public EAttribute getProtocolConfigurationAliasStore_AliasName() {
		return (EAttribute) protocolConfigurationAliasStoreEClass.getEStructuralFeatures().get(0);
	}

	public EReference getProtocolConfigurationAliasStore_Configuration() {
		return (EReference) protocolConfigurationAliasStoreEClass.getEStructuralFeatures().get(1);
	}

	public EClass getDotNetProtocolConfiguration() {
		return dotNetProtocolConfigurationEClass;
	}

	/**
	 * The .NET configuration's own feature list holds only appConfig at position 0. Features
	 * inherited from ProtocolConfiguration are not counted in getEStructuralFeatures.
	 */
	public EReference getDotNetProtocolConfiguration_AppConfig() {
		return (EReference) dotNetProtocolConfigurationEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Casts the factory handed to the super constructor back to ProtocolFactory, so callers get
	 * typed create methods.
	 */
	public ProtocolFactory getProtocolFactory() {
		return (ProtocolFactory) getEFactoryInstance();
	}

	/**
	 * Per-instance guard, so a package reached twice during init() builds its classes only once.
	 */
	private boolean isCreated = false;

	/**
	 * Builds the seven empty classes and their features, and runs only once per instance. Until this
	 * has run, the EClass getters return null and the feature getters throw.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;

		// Class ids 0 to 6 follow declaration order here. Each class's feature ids restart at 0.
		protocolConfigurationEClass = createEClass(0);

		// Protocol gets two attributes and then one reference. This call order fixes the list
		// positions 0, 1 and 2 that the getters read.
		protocolEClass = createEClass(1);
		createEAttribute(protocolEClass, 0);
		createEAttribute(protocolEClass, 1);
		createEReference(protocolEClass, 2);

		// BasicAuthentification holds two attributes, created in the order userName, then
		// password.
		basicAuthentificationEClass = createEClass(2);
		createEAttribute(basicAuthentificationEClass, 0);
		createEAttribute(basicAuthentificationEClass, 1);

		protocolConfigurationAliasEClass = createEClass(3);
		createEAttribute(protocolConfigurationAliasEClass, 0);

		// The store manager owns just one reference, the list of alias stores.
		protocolConfigurationStoreManagerEClass = createEClass(4);
		createEReference(protocolConfigurationStoreManagerEClass,
				0);

		// For the alias store, the attribute is created before the reference, giving aliasName
		// position 0 and configuration position 1.
		protocolConfigurationAliasStoreEClass = createEClass(5);
		createEAttribute(protocolConfigurationAliasStoreEClass,
				0);
		createEReference(protocolConfigurationAliasStoreEClass,
				1);

		// Unlike the classes above, this one is created with ProtocolPackage constants instead of
		// literals. The getter still reads position 0 because appConfig is the only feature
		// created on this class.
		dotNetProtocolConfigurationEClass = createEClass(DOT_NET_PROTOCOL_CONFIGURATION);
		createEReference(dotNetProtocolConfigurationEClass, DOT_NET_PROTOCOL_CONFIGURATION__APP_CONFIG);
	}

	/**
	 * Per-instance guard that mirrors isCreated, so calling this more than once leaves the package
	 * unchanged.
	 */
	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		// Sets the package name, namespace prefix and nsURI. The nsURI is the same string that
		// init() uses to look this package up in the registry.
		setName("protocol");
		setNsPrefix("com.ibm.rational.test.lt.models.wscore.datamodel.protocol");
		setNsURI("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore");

		// The three subpackages are fetched from the global registry by nsURI instead of from
		// init()'s local variables, so these URIs have to resolve to the HTTP, JMS and MQ packages
		// when this runs.
		HttpPackage theHttpPackage = (HttpPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore");
		JmsPackage theJmsPackage = (JmsPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore");
		MqPackage theMqPackage = (MqPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore");

		// Adding them to getESubpackages nests the HTTP, JMS and MQ packages under this one in the
		// package tree.
		getESubpackages().add(theHttpPackage);
		getESubpackages().add(theJmsPackage);
		getESubpackages().add(theMqPackage);

		// ProtocolConfiguration is a concrete class with no features of its own. It serves as the
		// supertype added to DotNetProtocolConfiguration and as the type of the alias store's
		// configuration reference.
		initEClass(protocolConfigurationEClass, ProtocolConfiguration.class, "ProtocolConfiguration",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(protocolEClass, Protocol.class, "Protocol", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// The optional single-valued string "name" has bounds 0..1 and a null default, and it is
		// changeable and persisted.
		initEAttribute(getProtocol_Name(), ecorePackage.getEString(), "name", null, 0, 1,
				Protocol.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The boolean "selected" has the same 0..1 bounds, with no default literal given.
		initEAttribute(getProtocol_Selected(), ecorePackage.getEBoolean(), "selected", null, 0, 1,
				Protocol.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A required single alias, with bounds 1..1, held by containment (IS_COMPOSITE). It has no
		// opposite reference and does not resolve proxies, so the alias is always stored inside
		// the Protocol that owns it.
		initEReference(getProtocol_ProtocolConfigurationAlias(), getProtocolConfigurationAlias(), null,
				"ProtocolConfigurationAlias", null, 1, 1, Protocol.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(basicAuthentificationEClass, BasicAuthentification.class, "BasicAuthentification",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// userName and password are plain optional strings with identical flags. Neither is marked
		// as an ID, transient or unsettable.
		initEAttribute(getBasicAuthentification_UserName(), ecorePackage.getEString(), "userName",
				null, 0, 1, BasicAuthentification.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBasicAuthentification_Password(), ecorePackage.getEString(), "password",
				null, 0, 1, BasicAuthentification.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(protocolConfigurationAliasEClass, ProtocolConfigurationAlias.class,
				"ProtocolConfigurationAlias", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getProtocolConfigurationAlias_Name(), ecorePackage.getEString(), "name", null,
				0, 1, ProtocolConfigurationAlias.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(protocolConfigurationStoreManagerEClass, ProtocolConfigurationStoreManager.class,
				"ProtocolConfigurationStoreManager", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Upper bound -1 means unbounded, so the manager owns an ordered, unique list of zero or
		// more alias stores by containment.
		initEReference(getProtocolConfigurationStoreManager_ProtocolConfigurationAliasStore(),
				getProtocolConfigurationAliasStore(), null, "ProtocolConfigurationAliasStore",
				null, 0, -1, ProtocolConfigurationStoreManager.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(protocolConfigurationAliasStoreEClass, ProtocolConfigurationAliasStore.class,
				"ProtocolConfigurationAliasStore", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Each alias store carries an optional aliasName string that sits alongside the
		// configuration it contains.
		initEAttribute(getProtocolConfigurationAliasStore_AliasName(), ecorePackage.getEString(),
				"aliasName", null, 0, 1, ProtocolConfigurationAliasStore.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// Typed as ProtocolConfiguration, so because of the supertype link below, this contained
		// slot can also hold a DotNetProtocolConfiguration.
		initEReference(getProtocolConfigurationAliasStore_Configuration(), getProtocolConfiguration(),
				null, "configuration", null, 0, 1, ProtocolConfigurationAliasStore.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// The supertype is attached before initEClass, making DotNetProtocolConfiguration a
		// subclass of ProtocolConfiguration so that it inherits that class's features and fits
		// references typed as the base class.
		dotNetProtocolConfigurationEClass.getESuperTypes().add(getProtocolConfiguration());
		initEClass(dotNetProtocolConfigurationEClass, DotNetProtocolConfiguration.class, "DotNetProtocolConfiguration",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Its type comes from the adaptation package, found by eNS_URI in the registry. It only
		// resolves because init() ran that package's createPackageContents before this
		// initialization phase, and the proxy object is owned here by containment.
		initEReference(getDotNetProtocolConfiguration_AppConfig(),
				((AdaptationPackage) EPackage.Registry.INSTANCE.getEPackage(AdaptationPackage.eNS_URI)).getResourceProxy(),
				null, "appConfig", null, 0, 1, DotNetProtocolConfiguration.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
	}
}
