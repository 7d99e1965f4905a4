/*
 * Builds and holds the metadata of the configuration model: fourteen classifiers (twelve classes
 * and two enums) with their features and supertypes. Setup runs in init in two phases across this
 * package and its siblings. First, createPackageContents makes every class and feature object.
 * Then initializePackageContents fills in names, types, bounds and supertypes, which may point
 * into other packages. The feature getters read features by position in creation order, so they
 * work only after the first phase. Finally the package is frozen and registered under its
 * namespace URI.
 */
package com.ibm.rational.test.common.models.behavior.configuration.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.impl.CbdataPackageImpl;
import com.ibm.rational.test.common.models.behavior.configuration.BasicAuthentication;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationFactory;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionAuthentication;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionElement;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionSetting;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionSettingBoolean;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionSettingInt;
import com.ibm.rational.test.common.models.behavior.configuration.Kerberos;
import com.ibm.rational.test.common.models.behavior.configuration.NTLM;
import com.ibm.rational.test.common.models.behavior.configuration.Proxy;
import com.ibm.rational.test.common.models.behavior.configuration.SSL;
import com.ibm.rational.test.common.models.behavior.configuration.SSLProtocol;
import com.ibm.rational.test.common.models.behavior.configuration.ServerNameIndicationType;
import com.ibm.rational.test.common.models.behavior.control.ControlPackage;
import com.ibm.rational.test.common.models.behavior.control.impl.ControlPackageImpl;
import com.ibm.rational.test.common.models.behavior.edit.EditPackage;
import com.ibm.rational.test.common.models.behavior.edit.impl.EditPackageImpl;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import com.ibm.rational.test.common.models.behavior.errors.impl.ErrorsPackageImpl;
import com.ibm.rational.test.common.models.behavior.impl.BehaviorPackageImpl;
import com.ibm.rational.test.common.models.behavior.loop.LoopPackage;
import com.ibm.rational.test.common.models.behavior.loop.impl.LoopPackageImpl;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsPackage;
import com.ibm.rational.test.common.models.behavior.requirements.impl.RequirementsPackageImpl;
import com.ibm.rational.test.common.models.behavior.selectors.SelectorsPackage;
import com.ibm.rational.test.common.models.behavior.selectors.impl.SelectorsPackageImpl;
import com.ibm.rational.test.common.models.behavior.value.ValuePackage;
import com.ibm.rational.test.common.models.behavior.value.impl.ValuePackageImpl;
import com.ibm.rational.test.common.models.behavior.variables.VariablesPackage;
import com.ibm.rational.test.common.models.behavior.variables.impl.VariablesPackageImpl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The metadata of the configuration model. The packages of the common model refer to each other, so the
 * first one initialized creates and initializes them all.
 */
public class ConfigurationPackageImpl extends EPackageImpl implements ConfigurationPackage {
	/**
	 * Each classifier field stays null until createPackageContents assigns it, so the matching
	 * getters return null, and the feature getters fail to dereference, before that phase.
	 */
	private EClass connectionRecordEClass = null;
	private EClass iConnectionElementEClass = null;
	private EClass iConnectionSettingEClass = null;
	private EClass iConnectionSettingIntEClass = null;
	private EClass iConnectionSettingBooleanEClass = null;
	private EClass connectionAuthenticationEClass = null;
	private EClass nTLMEClass = null;
	private EClass kerberosEClass = null;
	private EClass basicAuthenticationEClass = null;
	private EClass proxyEClass = null;
	private EClass sSLEClass = null;
	private EClass configConnectionEClass = null;
	private EEnum sSLProtocolEEnum = null;
	private EEnum serverNameIndicationTypeEEnum = null;

	/**
	 * Private, so that instances come only from init; the factory singleton is attached as this
	 * package's factory.
	 */
	private ConfigurationPackageImpl() {
		super(eNS_URI, ConfigurationFactory.eINSTANCE);
	}

	/**
	 * Static guard: once it is true, init skips all setup and returns whatever the global registry
	 * holds for the namespace URI.
	 */
	private static boolean isInited = false;

	public static ConfigurationPackage init() {
		if (isInited)
			return (ConfigurationPackage) EPackage.Registry.INSTANCE.getEPackage(ConfigurationPackage.eNS_URI);
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		// Reuses the registry entry only if it already is this implementation; anything else, such
		// as a package descriptor or nothing at all, leads to a fresh instance.
		ConfigurationPackageImpl theConfigurationPackage = (ConfigurationPackageImpl) (registered instanceof ConfigurationPackageImpl ? registered : new ConfigurationPackageImpl());
		// Set before any other package is touched. Reaching another package's instance can run
		// that package's own init, which may call back here, and the early flag makes such a
		// nested call return at once instead of building a second package.
		isInited = true;
		// Forces the Ecore package to load, because its types (EInt, EString, EBoolean) are used
		// while initializing attributes.
		EcorePackage.eINSTANCE.eClass();
		Object registeredBehaviorPackage = EPackage.Registry.INSTANCE.getEPackage(BehaviorPackage.eNS_URI);
		// For each sibling package, takes the registered implementation if there is one and
		// otherwise its eINSTANCE, whose first access runs that package's own init; either way the
		// result is cast to the implementation class.
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl) (registeredBehaviorPackage instanceof BehaviorPackageImpl ? registeredBehaviorPackage : BehaviorPackage.eINSTANCE);
		Object registeredCbdataPackage = EPackage.Registry.INSTANCE.getEPackage(CbdataPackage.eNS_URI);
		CbdataPackageImpl theCbdataPackage = (CbdataPackageImpl) (registeredCbdataPackage instanceof CbdataPackageImpl ? registeredCbdataPackage : CbdataPackage.eINSTANCE);
		Object registeredRequirementsPackage = EPackage.Registry.INSTANCE.getEPackage(RequirementsPackage.eNS_URI);
		RequirementsPackageImpl theRequirementsPackage = (RequirementsPackageImpl) (registeredRequirementsPackage instanceof RequirementsPackageImpl ? registeredRequirementsPackage : RequirementsPackage.eINSTANCE);
		Object registeredValuePackage = EPackage.Registry.INSTANCE.getEPackage(ValuePackage.eNS_URI);
		ValuePackageImpl theValuePackage = (ValuePackageImpl) (registeredValuePackage instanceof ValuePackageImpl ? registeredValuePackage : ValuePackage.eINSTANCE);
		Object registeredVariablesPackage = EPackage.Registry.INSTANCE.getEPackage(VariablesPackage.eNS_URI);
		VariablesPackageImpl theVariablesPackage = (VariablesPackageImpl) (registeredVariablesPackage instanceof VariablesPackageImpl ? registeredVariablesPackage : VariablesPackage.eINSTANCE);
		Object registeredErrorsPackage = EPackage.Registry.INSTANCE.getEPackage(ErrorsPackage.eNS_URI);
		ErrorsPackageImpl theErrorsPackage = (ErrorsPackageImpl) (registeredErrorsPackage instanceof ErrorsPackageImpl ? registeredErrorsPackage : ErrorsPackage.eINSTANCE);
		Object registeredControlPackage = EPackage.Registry.INSTANCE.getEPackage(ControlPackage.eNS_URI);
		ControlPackageImpl theControlPackage = (ControlPackageImpl) (registeredControlPackage instanceof ControlPackageImpl ? registeredControlPackage : ControlPackage.eINSTANCE);
		Object registeredLoopPackage = EPackage.Registry.INSTANCE.getEPackage(LoopPackage.eNS_URI);
		LoopPackageImpl theLoopPackage = (LoopPackageImpl) (registeredLoopPackage instanceof LoopPackageImpl ? registeredLoopPackage : LoopPackage.eINSTANCE);
		Object registeredSelectorsPackage = EPackage.Registry.INSTANCE.getEPackage(SelectorsPackage.eNS_URI);
		SelectorsPackageImpl theSelectorsPackage = (SelectorsPackageImpl) (registeredSelectorsPackage instanceof SelectorsPackageImpl ? registeredSelectorsPackage : SelectorsPackage.eINSTANCE);
		Object registeredEditPackage = EPackage.Registry.INSTANCE.getEPackage(EditPackage.eNS_URI);
		EditPackageImpl theEditPackage = (EditPackageImpl) (registeredEditPackage instanceof EditPackageImpl ? registeredEditPackage : EditPackage.eINSTANCE);

		// First phase for every package: build all classes and features with their IDs only. It
		// must finish for all packages before the second phase, because the supertypes and
		// reference types set there cross package borders, for example CBBlock from the behavior
		// package.
		theConfigurationPackage.createPackageContents();
		theBehaviorPackage.createPackageContents();
		theCbdataPackage.createPackageContents();
		theRequirementsPackage.createPackageContents();
		theValuePackage.createPackageContents();
		theVariablesPackage.createPackageContents();
		theErrorsPackage.createPackageContents();
		theControlPackage.createPackageContents();
		theLoopPackage.createPackageContents();
		theSelectorsPackage.createPackageContents();
		theEditPackage.createPackageContents();

		// Second phase for every package: names, supertypes, types, bounds and flags. Each
		// package's own guard flag stops it from running twice when several init paths reach it.
		theConfigurationPackage.initializePackageContents();
		theBehaviorPackage.initializePackageContents();
		theCbdataPackage.initializePackageContents();
		theRequirementsPackage.initializePackageContents();
		theValuePackage.initializePackageContents();
		theVariablesPackage.initializePackageContents();
		theErrorsPackage.initializePackageContents();
		theControlPackage.initializePackageContents();
		theLoopPackage.initializePackageContents();
		theSelectorsPackage.initializePackageContents();
		theEditPackage.initializePackageContents();

		// Marks this package's metadata as complete; this call freezes only this package, not its
		// siblings.
		theConfigurationPackage.freeze();
		// Overwrites any earlier registry entry, so later lookups by namespace URI get this fully
		// built package and the static guard path above finds it.
		EPackage.Registry.INSTANCE.put(ConfigurationPackage.eNS_URI, theConfigurationPackage);
		return theConfigurationPackage;
	}

	public EClass getConnectionRecord() {
		return connectionRecordEClass;
	}

	public EReference getConnectionRecord_ElemsOnConnection() {
		// Features are read by position in the class's own feature list, in the order
		// createPackageContents adds them, so index 0 is the first reference created,
		// elemsOnConnection. The position is local, unlike the feature ID passed when the feature
		// is created.
		return (EReference) connectionRecordEClass.getEStructuralFeatures().get(0);
	}

	public EReference getConnectionRecord_ElemsOnConnectionProxy() {
		return (EReference) connectionRecordEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getConnectionRecord_SearchForKeepAliveConn() {
		// Positions 2 to 6 are the five attributes created after the two references; for example,
		// index 5 is timestampFCS, created with feature ID 10.
		return (EAttribute) connectionRecordEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getConnectionRecord_KeepAliveAcrossTests() {
		return (EAttribute) connectionRecordEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getConnectionRecord_TimestampConnect() {
		return (EAttribute) connectionRecordEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getConnectionRecord_TimestampFCS() {
		return (EAttribute) connectionRecordEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getConnectionRecord_TimestampClose() {
		return (EAttribute) connectionRecordEClass.getEStructuralFeatures().get(6);
	}

	public EClass getIConnectionElement() {
		// The connection element class has no features of its own, so only the class itself is
		// exposed.
		return iConnectionElementEClass;
	}

	public EClass getIConnectionSetting() {
		return iConnectionSettingEClass;
	}

	public EClass getIConnectionSettingInt() {
		return iConnectionSettingIntEClass;
	}

	public EClass getIConnectionSettingBoolean() {
		return iConnectionSettingBooleanEClass;
	}

	public EClass getConnectionAuthentication() {
		// The authentication base declares no features itself; its members come from its three
		// supertypes.
		return connectionAuthenticationEClass;
	}

	public EClass getNTLM() {
		return nTLMEClass;
	}

	public EAttribute getNTLM_AuthenticateDomainName() {
		// NTLM's seven attributes sit at positions 0 to 6 in creation order, with the int version
		// last at index 6.
		return (EAttribute) nTLMEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getNTLM_AuthenticateHostName() {
		return (EAttribute) nTLMEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getNTLM_AuthenticatePassword() {
		return (EAttribute) nTLMEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getNTLM_AuthenticateUserName() {
		return (EAttribute) nTLMEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getNTLM_NegotiateDomainName() {
		return (EAttribute) nTLMEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getNTLM_NegotiateHostName() {
		return (EAttribute) nTLMEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getNTLM_Version() {
		return (EAttribute) nTLMEClass.getEStructuralFeatures().get(6);
	}

	public EClass getKerberos() {
		// Kerberos adds no features, matching its empty interface.
		return kerberosEClass;
	}

	public EClass getBasicAuthentication() {
		return basicAuthenticationEClass;
	}

	public EAttribute getBasicAuthentication_UserId() {
		// Basic authentication has three string attributes, user id, password and realm, at
		// positions 0, 1 and 2.
		return (EAttribute) basicAuthenticationEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getBasicAuthentication_Password() {
		return (EAttribute) basicAuthenticationEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getBasicAuthentication_Realm() {
		return (EAttribute) basicAuthenticationEClass.getEStructuralFeatures().get(2);
	}

	public EClass getProxy() {
		return proxyEClass;
	}

	public EAttribute getProxy_ProxyHost() {
		// Proxy mixes feature kinds: positions 0 and 1 are attributes and positions 2 and 3 are
		// references, so each getter's cast must match the kind created at that position.
		return (EAttribute) proxyEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getProxy_ProxyPort() {
		return (EAttribute) proxyEClass.getEStructuralFeatures().get(1);
	}

	public EReference getProxy_Authentication() {
		return (EReference) proxyEClass.getEStructuralFeatures().get(2);
	}

	public EReference getProxy_BasicAuthentication() {
		return (EReference) proxyEClass.getEStructuralFeatures().get(3);
	}

	public EClass getSSL() {
		return sSLEClass;
	}

	public EAttribute getSSL_CypherSuite() {
		// SSL has three attributes: the cipher suite string first, then the two enum-typed
		// attributes, whose defaults are set during initialization.
		return (EAttribute) sSLEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getSSL_Protocol() {
		return (EAttribute) sSLEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getSSL_ServerNameIndication() {
		return (EAttribute) sSLEClass.getEStructuralFeatures().get(2);
	}

	public EClass getConfigConnection() {
		return configConnectionEClass;
	}

	public EReference getConfigConnection_Connections() {
		// ConfigConnection has a reference at position 0, then two attributes, then three
		// references; reordering the creation calls would break these casts.
		return (EReference) configConnectionEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getConfigConnection_Host() {
		return (EAttribute) configConnectionEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getConfigConnection_Port() {
		return (EAttribute) configConnectionEClass.getEStructuralFeatures().get(2);
	}

	public EReference getConfigConnection_Ssl() {
		return (EReference) configConnectionEClass.getEStructuralFeatures().get(3);
	}

	public EReference getConfigConnection_Authentication() {
		return (EReference) configConnectionEClass.getEStructuralFeatures().get(4);
	}

	public EReference getConfigConnection_Proxy() {
		return (EReference) configConnectionEClass.getEStructuralFeatures().get(5);
	}

	public EEnum getSSLProtocol() {
		return sSLProtocolEEnum;
	}

	public EEnum getServerNameIndicationType() {
		return serverNameIndicationTypeEEnum;
	}

	public ConfigurationFactory getConfigurationFactory() {
		// Returns the factory passed to the constructor, cast to the model's factory type.
		return (ConfigurationFactory) getEFactoryInstance();
	}

	/**
	 * Guard that makes createPackageContents run once even if several packages' init paths call
	 * it.
	 */
	private boolean isCreated = false;

	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;
		// The number given is the classifier ID that getClassifierID later returns and that the
		// factory's switches test; classes take 0 to 11 and the enums 12 and 13.
		connectionRecordEClass = createEClass(0);
		// The second argument is the feature ID, which in EMF counts inherited features before the
		// class's own. It therefore differs from the local position the getters use: this
		// reference has ID 5 but position 0.
		createEReference(connectionRecordEClass, 5);
		createEReference(connectionRecordEClass, 6);
		createEAttribute(connectionRecordEClass, 7);
		createEAttribute(connectionRecordEClass, 8);
		createEAttribute(connectionRecordEClass, 9);
		createEAttribute(connectionRecordEClass, 10);
		createEAttribute(connectionRecordEClass, 11);
		iConnectionElementEClass = createEClass(1);
		iConnectionSettingEClass = createEClass(2);
		iConnectionSettingIntEClass = createEClass(3);
		iConnectionSettingBooleanEClass = createEClass(4);
		connectionAuthenticationEClass = createEClass(5);
		nTLMEClass = createEClass(6);
		// NTLM's seven attributes take feature IDs 7 to 13 and local positions 0 to 6, in the same
		// order as its getters.
		createEAttribute(nTLMEClass, 7);
		createEAttribute(nTLMEClass, 8);
		createEAttribute(nTLMEClass, 9);
		createEAttribute(nTLMEClass, 10);
		createEAttribute(nTLMEClass, 11);
		createEAttribute(nTLMEClass, 12);
		createEAttribute(nTLMEClass, 13);
		kerberosEClass = createEClass(7);
		basicAuthenticationEClass = createEClass(8);
		// Basic authentication's attributes take IDs 7 to 9 and positions 0 to 2: user id,
		// password, realm.
		createEAttribute(basicAuthenticationEClass, 7);
		createEAttribute(basicAuthenticationEClass, 8);
		createEAttribute(basicAuthenticationEClass, 9);
		proxyEClass = createEClass(9);
		// Two attributes and then two references, IDs 7 to 10, matching the kinds the Proxy
		// getters cast to.
		createEAttribute(proxyEClass, 7);
		createEAttribute(proxyEClass, 8);
		createEReference(proxyEClass, 9);
		createEReference(proxyEClass, 10);
		sSLEClass = createEClass(10);
		// SSL features use IDs 5 to 7; the two enum attributes get their types only in the second
		// phase.
		createEAttribute(sSLEClass, 5);
		createEAttribute(sSLEClass, 6);
		createEAttribute(sSLEClass, 7);
		configConnectionEClass = createEClass(11);
		// The connections reference comes first, at ID 6, then host and port, then the three part
		// references at IDs 9 to 11.
		createEReference(configConnectionEClass, 6);
		createEAttribute(configConnectionEClass, 7);
		createEAttribute(configConnectionEClass, 8);
		createEReference(configConnectionEClass, 9);
		createEReference(configConnectionEClass, 10);
		createEReference(configConnectionEClass, 11);
		// createEEnum takes only the classifier ID; the enum literals are added in the second
		// phase.
		sSLProtocolEEnum = createEEnum(12);
		serverNameIndicationTypeEEnum = createEEnum(13);
	}

	/**
	 * Guard that makes initializePackageContents run once.
	 */
	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		// These are registry lookups rather than creations: they rely on init having already
		// registered the behavior and cbdata packages, whose classes serve as supertypes below.
		BehaviorPackage theBehaviorPackage = (BehaviorPackage) EPackage.Registry.INSTANCE.getEPackage(BehaviorPackage.eNS_URI);
		CbdataPackage theCbdataPackage = (CbdataPackage) EPackage.Registry.INSTANCE.getEPackage(CbdataPackage.eNS_URI);

		// Supertype order matters because EMF lays out inherited feature IDs following it. For the
		// classes with three supertypes, CBBlock's features come first, then those of
		// SubstituterHost, then those of DataSourceHost.
		connectionRecordEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		iConnectionSettingEClass.getESuperTypes().add(theBehaviorPackage.getCBAction());
		// The two setting subtypes extend the local setting class, so they inherit its CBAction
		// supertype.
		iConnectionSettingIntEClass.getESuperTypes().add(this.getIConnectionSetting());
		iConnectionSettingBooleanEClass.getESuperTypes().add(this.getIConnectionSetting());
		connectionAuthenticationEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		connectionAuthenticationEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		connectionAuthenticationEClass.getESuperTypes().add(theCbdataPackage.getDataSourceHost());
		// NTLM and Kerberos get substituter and data source support through the authentication
		// base rather than directly.
		nTLMEClass.getESuperTypes().add(this.getConnectionAuthentication());
		kerberosEClass.getESuperTypes().add(this.getConnectionAuthentication());
		// Basic authentication repeats the authentication base's three supertypes instead of
		// extending it. It is therefore not a ConnectionAuthentication and cannot fill the
		// authentication references, which is why Proxy has a separate basicAuthentication
		// reference.
		basicAuthenticationEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		basicAuthenticationEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		basicAuthenticationEClass.getESuperTypes().add(theCbdataPackage.getDataSourceHost());
		proxyEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		proxyEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		proxyEClass.getESuperTypes().add(theCbdataPackage.getDataSourceHost());
		sSLEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		configConnectionEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		configConnectionEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());

		// Each initEClass binds a class to its Java interface and name and sets the abstract and
		// interface flags; the seven classes marked concrete are exactly those the factory can
		// create.
		initEClass(connectionRecordEClass, ConnectionRecord.class, "ConnectionRecord", !IS_ABSTRACT, !IS_INTERFACE, true);
		// elemsOnConnection is unbounded (upper bound -1), is not containment and resolves
		// proxies, so it points at connection elements held elsewhere in the model.
		initEReference(getConnectionRecord_ElemsOnConnection(), this.getIConnectionElement(), null, "elemsOnConnection", null, 0, -1, ConnectionRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The proxy list, in contrast, is containment and does not resolve proxies, so the record
		// owns its list-element proxies.
		initEReference(getConnectionRecord_ElemsOnConnectionProxy(), theBehaviorPackage.getCBListElementProxy(), null, "elemsOnConnectionProxy", null, 0, -1, ConnectionRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The flags and timestamps are single-valued with no default literal, so a new record
		// reads false and 0 until they are set.
		initEAttribute(getConnectionRecord_SearchForKeepAliveConn(), ecorePackage.getEBoolean(), "searchForKeepAliveConn", null, 0, 1, ConnectionRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConnectionRecord_KeepAliveAcrossTests(), ecorePackage.getEBoolean(), "keepAliveAcrossTests", null, 0, 1, ConnectionRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConnectionRecord_TimestampConnect(), ecorePackage.getEInt(), "timestampConnect", null, 0, 1, ConnectionRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConnectionRecord_TimestampFCS(), ecorePackage.getEInt(), "timestampFCS", null, 0, 1, ConnectionRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConnectionRecord_TimestampClose(), ecorePackage.getEInt(), "timestampClose", null, 0, 1, ConnectionRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Marked both abstract and interface; the factory has no case for it.
		initEClass(iConnectionElementEClass, IConnectionElement.class, "IConnectionElement", IS_ABSTRACT, IS_INTERFACE, true);
		initEClass(iConnectionSettingEClass, IConnectionSetting.class, "IConnectionSetting", IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(iConnectionSettingIntEClass, IConnectionSettingInt.class, "IConnectionSettingInt", IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(iConnectionSettingBooleanEClass, IConnectionSettingBoolean.class, "IConnectionSettingBoolean", IS_ABSTRACT, !IS_INTERFACE, true);
		// The authentication base is abstract, so creating it through the factory throws; NTLM or
		// Kerberos must be used instead.
		initEClass(connectionAuthenticationEClass, ConnectionAuthentication.class, "ConnectionAuthentication", IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(nTLMEClass, NTLM.class, "NTLM", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getNTLM_AuthenticateDomainName(), ecorePackage.getEString(), "authenticateDomainName", null, 0, 1, NTLM.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNTLM_AuthenticateHostName(), ecorePackage.getEString(), "authenticateHostName", null, 0, 1, NTLM.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNTLM_AuthenticatePassword(), ecorePackage.getEString(), "authenticatePassword", null, 0, 1, NTLM.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNTLM_AuthenticateUserName(), ecorePackage.getEString(), "authenticateUserName", null, 0, 1, NTLM.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNTLM_NegotiateDomainName(), ecorePackage.getEString(), "negotiateDomainName", null, 0, 1, NTLM.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNTLM_NegotiateHostName(), ecorePackage.getEString(), "negotiateHostName", null, 0, 1, NTLM.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNTLM_Version(), ecorePackage.getEInt(), "version", null, 0, 1, NTLM.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(kerberosEClass, Kerberos.class, "Kerberos", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(basicAuthenticationEClass, BasicAuthentication.class, "BasicAuthentication", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getBasicAuthentication_UserId(), ecorePackage.getEString(), "userId", null, 0, 1, BasicAuthentication.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBasicAuthentication_Password(), ecorePackage.getEString(), "password", null, 0, 1, BasicAuthentication.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBasicAuthentication_Realm(), ecorePackage.getEString(), "realm", null, 0, 1, BasicAuthentication.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(proxyEClass, Proxy.class, "Proxy", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getProxy_ProxyHost(), ecorePackage.getEString(), "proxyHost", null, 0, 1, Proxy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProxy_ProxyPort(), ecorePackage.getEInt(), "proxyPort", null, 0, 1, Proxy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Proxy owns its authentication parts: both references are containment, single-valued and
		// optional.
		initEReference(getProxy_Authentication(), this.getConnectionAuthentication(), null, "authentication", null, 0, 1, Proxy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getProxy_BasicAuthentication(), this.getBasicAuthentication(), null, "basicAuthentication", null, 0, 1, Proxy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(sSLEClass, SSL.class, "SSL", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getSSL_CypherSuite(), ecorePackage.getEString(), "cypherSuite", null, 0, 1, SSL.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The default literal "SSLv3" is converted through the factory's
		// createSSLProtocolFromString, giving SS_LV3 for a new SSL object.
		initEAttribute(getSSL_Protocol(), this.getSSLProtocol(), "protocol", "SSLv3", 0, 1, SSL.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Likewise, the default "OFF" converts to ServerNameIndicationType.OFF.
		initEAttribute(getSSL_ServerNameIndication(), this.getServerNameIndicationType(), "serverNameIndication", "OFF", 0, 1, SSL.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(configConnectionEClass, ConfigConnection.class, "ConfigConnection", !IS_ABSTRACT, !IS_INTERFACE, true);
		// Connections are contained by the configuration, so a record belongs to at most one
		// configuration at a time.
		initEReference(getConfigConnection_Connections(), this.getConnectionRecord(), null, "connections", null, 0, -1, ConfigConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConfigConnection_Host(), ecorePackage.getEString(), "host", null, 0, 1, ConfigConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConfigConnection_Port(), ecorePackage.getEInt(), "port", null, 0, 1, ConfigConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getConfigConnection_Ssl(), this.getSSL(), null, "ssl", null, 0, 1, ConfigConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getConfigConnection_Authentication(), this.getConnectionAuthentication(), null, "authentication", null, 0, 1, ConfigConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getConfigConnection_Proxy(), this.getProxy(), null, "proxy", null, 0, 1, ConfigConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Literals are added in value order 0, 1, 2, the same order as the enum's VALUES list.
		initEEnum(sSLProtocolEEnum, SSLProtocol.class, "SSLProtocol");
		addEEnumLiteral(sSLProtocolEEnum, SSLProtocol.SS_LV3);
		addEEnumLiteral(sSLProtocolEEnum, SSLProtocol.TL_SV1);
		addEEnumLiteral(sSLProtocolEEnum, SSLProtocol.TL_SV12);
		initEEnum(serverNameIndicationTypeEEnum, ServerNameIndicationType.class, "ServerNameIndicationType");
		addEEnumLiteral(serverNameIndicationTypeEEnum, ServerNameIndicationType.OFF);
		addEEnumLiteral(serverNameIndicationTypeEEnum, ServerNameIndicationType.ON);

		// Places the finished package in a resource named by its namespace URI, so references to
		// its classes can be saved as URIs.
		createResource(eNS_URI);
	}
}
