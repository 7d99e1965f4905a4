/*
 * Builds and registers the Ecore metadata for a socket test model: sixteen classes, their
 * attributes and references, and three enumerations. init is the entry point. It picks up or
 * constructs the single package instance and makes the three behaviour packages load first. It
 * then runs createPackageContents, which makes empty classifiers and numbered features, and
 * initializePackageContents, which wires supertypes, names, types, defaults, multiplicities and
 * enum literals, before freezing the package and putting it in the global registry. The feature
 * getters find each feature by its position in the owning class's own feature list, so they rely
 * on the creation order matching their indices.
 */
package com.ibm.rational.test.lt.core.socket.model.impl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.core.socket.model.*;

public class ModelPackageImpl extends EPackageImpl implements ModelPackage {

	/**
	 * Each classifier field stays null until createPackageContents runs, so every getter below
	 * returns null if called on an instance that has not been through that step; init always runs
	 * it before handing the instance out.
	 */
	private EClass sckTestElementEClass = null;

	private EClass sckTesterActionEClass = null;

	private EClass sckEncodingProviderEClass = null;

	private EClass sckConnectEClass = null;

	private EClass sckConnectedActionEClass = null;

	private EClass sckDataHostEClass = null;

	private EClass sckPacketEClass = null;

	private EClass sckSendEClass = null;

	private EClass sckReceiveEClass = null;

	private EClass sckCloseEClass = null;

	private EClass sckSecureUpgradeEClass = null;

	private EClass sckAbstractVPEClass = null;

	private EClass sckContentVPEClass = null;

	private EClass sckSizeVPEClass = null;

	private EClass sckCustomVPEClass = null;

	private EClass sckClientProcessEClass = null;

	/**
	 * The three enumeration classifiers are created after all classes in createPackageContents and
	 * get their literals only in initializePackageContents.
	 */
	private EEnum sckReceivePolicyEEnum = null;

	private EEnum sckSizeVPOperatorEEnum = null;

	private EEnum sckContentVPOperatorEEnum = null;

	/**
	 * Private so instances come only from init; the factory passed here is what getModelFactory
	 * later casts back to ModelFactory.
	 */
	private ModelPackageImpl() {
		super(eNS_URI, ModelFactory.eINSTANCE);
	}

	/**
	 * Static, so it guards the whole class rather than one instance; once true, init never builds
	 * contents again and only consults the registry.
	 */
	private static boolean isInited = false;

	public static ModelPackage init() {
		// Repeat calls take this path and return whatever the global registry holds under the
		// namespace URI.
		if (isInited) return (ModelPackage)EPackage.Registry.INSTANCE.getEPackage(ModelPackage.eNS_URI);

		// Reuses a ModelPackageImpl already sitting in the registry under this URI; any other
		// entry there, such as a lazy descriptor, or no entry at all, leads to a fresh instance
		// instead.
		ModelPackageImpl theModelPackage = (ModelPackageImpl)(EPackage.Registry.INSTANCE.get(eNS_URI) instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new ModelPackageImpl());

		// Set before the other packages are touched, so if their loading calls back into init it
		// leaves through the first branch instead of starting a second build.
		isInited = true;

		// The behaviour models register themselves, so that their classes can be read as supertypes here.
		BehaviorPackage.eINSTANCE.eClass();
		CbdataPackage.eINSTANCE.eClass();
		CommonPackage.eINSTANCE.eClass();

		// Creation must come before initialization, because initializePackageContents reads the
		// classifier fields and the feature lists that this call fills in.
		theModelPackage.createPackageContents();
		theModelPackage.initializePackageContents();
		// Freezing marks the package contents as no longer changing; it comes after both build
		// steps, since nothing may be added afterwards.
		theModelPackage.freeze();

		// The finished instance replaces any earlier registry entry under this URI, which is what
		// the first branch of later calls returns.
		EPackage.Registry.INSTANCE.put(ModelPackage.eNS_URI, theModelPackage);
		return theModelPackage;
	}

	public EClass getSckTestElement() {
		return sckTestElementEClass;
	}

	public EClass getSckTesterAction() {
		return sckTesterActionEClass;
	}

	/**
	 * Index 0 is thinkTime, the only local feature of this class; getEStructuralFeatures lists
	 * only the class's own features, never inherited ones.
	 */
	public EAttribute getSckTesterAction_ThinkTime() {
		return (EAttribute)sckTesterActionEClass.getEStructuralFeatures().get(0);
	}

	public EClass getSckEncodingProvider() {
		return sckEncodingProviderEClass;
	}

	public EAttribute getSckEncodingProvider_Encoding() {
		// Encoding and overrideEncoding sit at positions 0 and 1 in the order
		// createPackageContents adds them.
		return (EAttribute)sckEncodingProviderEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getSckEncodingProvider_OverrideEncoding() {
		return (EAttribute)sckEncodingProviderEClass.getEStructuralFeatures().get(1);
	}

	public EClass getSckConnect() {
		return sckConnectEClass;
	}

	public EAttribute getSckConnect_HostName() {
		// SckConnect inherits thinkTime, encoding and overrideEncoding, yet its local list still
		// starts at hostName, so the indices here run 0 to 11 over its own twelve features.
		return (EAttribute)sckConnectEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getSckConnect_IpAddress() {
		return (EAttribute)sckConnectEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getSckConnect_Port() {
		return (EAttribute)sckConnectEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getSckConnect_Family() {
		return (EAttribute)sckConnectEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getSckConnect_SymbolicName() {
		return (EAttribute)sckConnectEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getSckConnect_Handle() {
		return (EAttribute)sckConnectEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getSckConnect_ProcessID() {
		return (EAttribute)sckConnectEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getSckConnect_ConnectionTime() {
		return (EAttribute)sckConnectEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getSckConnect_Timeout() {
		return (EAttribute)sckConnectEClass.getEStructuralFeatures().get(8);
	}

	public EAttribute getSckConnect_UseExisting() {
		return (EAttribute)sckConnectEClass.getEStructuralFeatures().get(9);
	}

	public EAttribute getSckConnect_Rank() {
		return (EAttribute)sckConnectEClass.getEStructuralFeatures().get(10);
	}

	public EReference getSckConnect_ClientProcess() {
		// Position 11 is the only reference of SckConnect; the cast to EReference holds only while
		// createPackageContents creates a reference, not an attribute, at that position.
		return (EReference)sckConnectEClass.getEStructuralFeatures().get(11);
	}

	public EClass getSckConnectedAction() {
		return sckConnectedActionEClass;
	}

	public EReference getSckConnectedAction_Connection() {
		// The connection reference comes first and the handle attribute second, so the casts here
		// differ from the SckConnect pattern.
		return (EReference)sckConnectedActionEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getSckConnectedAction_Handle() {
		return (EAttribute)sckConnectedActionEClass.getEStructuralFeatures().get(1);
	}

	public EClass getSckDataHost() {
		return sckDataHostEClass;
	}

	public EReference getSckDataHost_Data() {
		// Single feature of SckDataHost, a reference at position 0.
		return (EReference)sckDataHostEClass.getEStructuralFeatures().get(0);
	}

	public EClass getSckPacket() {
		// SckPacket has no features of its own and adds only its two supertypes.
		return sckPacketEClass;
	}

	public EClass getSckSend() {
		return sckSendEClass;
	}

	public EAttribute getSckSend_UseCustom() {
		// useCustom and customClassName are the only local features of SckSend.
		return (EAttribute)sckSendEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getSckSend_CustomClassName() {
		return (EAttribute)sckSendEClass.getEStructuralFeatures().get(1);
	}

	public EClass getSckReceive() {
		return sckReceiveEClass;
	}

	public EAttribute getSckReceive_Policy() {
		// For example, getSckReceive_Timeout reads position 6 of the local list; the inherited
		// thinkTime, connection, handle, encoding, overrideEncoding and data do not shift it,
		// because they belong to the supertypes' own lists.
		return (EAttribute)sckReceiveEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getSckReceive_ExpectedSize() {
		return (EAttribute)sckReceiveEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getSckReceive_StringToMatch() {
		return (EAttribute)sckReceiveEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getSckReceive_RegularExpression() {
		return (EAttribute)sckReceiveEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getSckReceive_InactivityThreshold() {
		return (EAttribute)sckReceiveEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getSckReceive_CustomClassName() {
		return (EAttribute)sckReceiveEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getSckReceive_Timeout() {
		return (EAttribute)sckReceiveEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getSckReceive_EndTimeout() {
		return (EAttribute)sckReceiveEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getSckReceive_AcceptsEmptyResponse() {
		return (EAttribute)sckReceiveEClass.getEStructuralFeatures().get(8);
	}

	public EReference getSckReceive_VerificationPoints() {
		// Position 9 is the only reference of SckReceive and holds its verification points.
		return (EReference)sckReceiveEClass.getEStructuralFeatures().get(9);
	}

	public EClass getSckClose() {
		// SckClose has no local features.
		return sckCloseEClass;
	}

	public EClass getSckSecureUpgrade() {
		return sckSecureUpgradeEClass;
	}

	public EAttribute getSckSecureUpgrade_NegotiationTimeout() {
		// SckSecureUpgrade has fourteen local features at positions 0 to 13; position 4,
		// serverCertificateChain, is a reference between attributes, so each getter's cast type
		// must match what is created at its position.
		return (EAttribute)sckSecureUpgradeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getSckSecureUpgrade_RecordedAuthType() {
		return (EAttribute)sckSecureUpgradeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getSckSecureUpgrade_RecordedCipherSuite() {
		return (EAttribute)sckSecureUpgradeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getSckSecureUpgrade_RecordedNegotiationTime() {
		return (EAttribute)sckSecureUpgradeEClass.getEStructuralFeatures().get(3);
	}

	public EReference getSckSecureUpgrade_ServerCertificateChain() {
		// Cast to EReference because position 4 is created with createEReference.
		return (EReference)sckSecureUpgradeEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getSckSecureUpgrade_AlwaysTrustServer() {
		return (EAttribute)sckSecureUpgradeEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getSckSecureUpgrade_CheckHostName() {
		return (EAttribute)sckSecureUpgradeEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getSckSecureUpgrade_CheckSignature() {
		return (EAttribute)sckSecureUpgradeEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getSckSecureUpgrade_CheckTrusted() {
		return (EAttribute)sckSecureUpgradeEClass.getEStructuralFeatures().get(8);
	}

	public EAttribute getSckSecureUpgrade_CheckValidity() {
		return (EAttribute)sckSecureUpgradeEClass.getEStructuralFeatures().get(9);
	}

	public EAttribute getSckSecureUpgrade_AutoSelectCipherSuite() {
		return (EAttribute)sckSecureUpgradeEClass.getEStructuralFeatures().get(10);
	}

	public EAttribute getSckSecureUpgrade_ClientAuthenticationRequired() {
		return (EAttribute)sckSecureUpgradeEClass.getEStructuralFeatures().get(11);
	}

	public EAttribute getSckSecureUpgrade_PreselectedCipherSuite() {
		return (EAttribute)sckSecureUpgradeEClass.getEStructuralFeatures().get(12);
	}

	public EAttribute getSckSecureUpgrade_Protocol() {
		return (EAttribute)sckSecureUpgradeEClass.getEStructuralFeatures().get(13);
	}

	public EClass getSckAbstractVP() {
		// SckAbstractVP has no local features; its three subclasses add their own.
		return sckAbstractVPEClass;
	}

	public EClass getSckContentVP() {
		return sckContentVPEClass;
	}

	public EAttribute getSckContentVP_Operator() {
		// The operator attribute of SckContentVP is typed by the SckContentVPOperator enumeration.
		return (EAttribute)sckContentVPEClass.getEStructuralFeatures().get(0);
	}

	public EClass getSckSizeVP() {
		return sckSizeVPEClass;
	}

	public EAttribute getSckSizeVP_Operator() {
		// SckSizeVP holds operator at position 0 and expectedSize at position 1.
		return (EAttribute)sckSizeVPEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getSckSizeVP_ExpectedSize() {
		return (EAttribute)sckSizeVPEClass.getEStructuralFeatures().get(1);
	}

	public EClass getSckCustomVP() {
		return sckCustomVPEClass;
	}

	public EAttribute getSckCustomVP_CustomClassName() {
		// Only local feature of SckCustomVP.
		return (EAttribute)sckCustomVPEClass.getEStructuralFeatures().get(0);
	}

	public EClass getSckClientProcess() {
		return sckClientProcessEClass;
	}

	public EAttribute getSckClientProcess_Executable() {
		// SckClientProcess has five attributes at positions 0 to 4 and no references.
		return (EAttribute)sckClientProcessEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getSckClientProcess_CommandLineArguments() {
		return (EAttribute)sckClientProcessEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getSckClientProcess_WorkingDirectory() {
		return (EAttribute)sckClientProcessEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getSckClientProcess_ProcessID() {
		return (EAttribute)sckClientProcessEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getSckClientProcess_StartDate() {
		return (EAttribute)sckClientProcessEClass.getEStructuralFeatures().get(4);
	}

	public EEnum getSckReceivePolicy() {
		// Filled by createPackageContents and given its literals in initializePackageContents.
		return sckReceivePolicyEEnum;
	}

	public EEnum getSckSizeVPOperator() {
		return sckSizeVPOperatorEEnum;
	}

	public EEnum getSckContentVPOperator() {
		return sckContentVPOperatorEEnum;
	}

	public ModelFactory getModelFactory() {
		// Returns the factory handed to the constructor, cast back to its interface.
		return (ModelFactory)getEFactoryInstance();
	}

	/**
	 * Per-instance guard; a second call does nothing, which keeps repeated creation from appending
	 * duplicate classifiers and features.
	 */
	private boolean isCreated = false;

	/** Creates the classes, their features and the enumerations; the feature ids are set again when the supertypes are known. */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// Each createEClass call records the given classifier id and appends the class to this
		// package's classifier list, so the order of calls here fixes that list's order.
		sckTestElementEClass = createEClass(SCK_TEST_ELEMENT);
		sckTesterActionEClass = createEClass(SCK_TESTER_ACTION);
		// The number passed is the feature id, and it matches the position the getters read;
		// adding a feature in the middle of a class means shifting every later id and getter index
		// in step.
		createEAttribute(sckTesterActionEClass, 0);
		sckEncodingProviderEClass = createEClass(SCK_ENCODING_PROVIDER);
		createEAttribute(sckEncodingProviderEClass, 0);
		createEAttribute(sckEncodingProviderEClass, 1);
		sckConnectEClass = createEClass(SCK_CONNECT);
		createEAttribute(sckConnectEClass, 0);
		createEAttribute(sckConnectEClass, 1);
		createEAttribute(sckConnectEClass, 2);
		createEAttribute(sckConnectEClass, 3);
		createEAttribute(sckConnectEClass, 4);
		createEAttribute(sckConnectEClass, 5);
		createEAttribute(sckConnectEClass, 6);
		createEAttribute(sckConnectEClass, 7);
		createEAttribute(sckConnectEClass, 8);
		createEAttribute(sckConnectEClass, 9);
		createEAttribute(sckConnectEClass, 10);
		// Created as a reference, not an attribute, so getSckConnect_ClientProcess can cast
		// position 11 to EReference.
		createEReference(sckConnectEClass, 11);
		sckConnectedActionEClass = createEClass(SCK_CONNECTED_ACTION);
		// Here the reference is created first, so position 0 is the connection and position 1 the
		// handle.
		createEReference(sckConnectedActionEClass, 0);
		createEAttribute(sckConnectedActionEClass, 1);
		sckDataHostEClass = createEClass(SCK_DATA_HOST);
		createEReference(sckDataHostEClass, 0);
		// No features are created for SckPacket; it only gains supertypes later.
		sckPacketEClass = createEClass(SCK_PACKET);
		sckSendEClass = createEClass(SCK_SEND);
		createEAttribute(sckSendEClass, 0);
		createEAttribute(sckSendEClass, 1);
		sckReceiveEClass = createEClass(SCK_RECEIVE);
		createEAttribute(sckReceiveEClass, 0);
		createEAttribute(sckReceiveEClass, 1);
		createEAttribute(sckReceiveEClass, 2);
		createEAttribute(sckReceiveEClass, 3);
		createEAttribute(sckReceiveEClass, 4);
		createEAttribute(sckReceiveEClass, 5);
		createEAttribute(sckReceiveEClass, 6);
		createEAttribute(sckReceiveEClass, 7);
		createEAttribute(sckReceiveEClass, 8);
		createEReference(sckReceiveEClass, 9);
		// SckClose likewise has no local features.
		sckCloseEClass = createEClass(SCK_CLOSE);
		sckSecureUpgradeEClass = createEClass(SCK_SECURE_UPGRADE);
		createEAttribute(sckSecureUpgradeEClass, 0);
		createEAttribute(sckSecureUpgradeEClass, 1);
		createEAttribute(sckSecureUpgradeEClass, 2);
		createEAttribute(sckSecureUpgradeEClass, 3);
		// The one reference of SckSecureUpgrade is created at position 4, among its attributes.
		createEReference(sckSecureUpgradeEClass, 4);
		createEAttribute(sckSecureUpgradeEClass, 5);
		createEAttribute(sckSecureUpgradeEClass, 6);
		createEAttribute(sckSecureUpgradeEClass, 7);
		createEAttribute(sckSecureUpgradeEClass, 8);
		createEAttribute(sckSecureUpgradeEClass, 9);
		createEAttribute(sckSecureUpgradeEClass, 10);
		createEAttribute(sckSecureUpgradeEClass, 11);
		createEAttribute(sckSecureUpgradeEClass, 12);
		createEAttribute(sckSecureUpgradeEClass, 13);
		// SckAbstractVP gets no local features here.
		sckAbstractVPEClass = createEClass(SCK_ABSTRACT_VP);
		sckContentVPEClass = createEClass(SCK_CONTENT_VP);
		createEAttribute(sckContentVPEClass, 0);
		sckSizeVPEClass = createEClass(SCK_SIZE_VP);
		createEAttribute(sckSizeVPEClass, 0);
		createEAttribute(sckSizeVPEClass, 1);
		sckCustomVPEClass = createEClass(SCK_CUSTOM_VP);
		createEAttribute(sckCustomVPEClass, 0);
		sckClientProcessEClass = createEClass(SCK_CLIENT_PROCESS);
		createEAttribute(sckClientProcessEClass, 0);
		createEAttribute(sckClientProcessEClass, 1);
		createEAttribute(sckClientProcessEClass, 2);
		createEAttribute(sckClientProcessEClass, 3);
		createEAttribute(sckClientProcessEClass, 4);

		// Enumerations come after all classes, so their place in the classifier list follows the
		// sixteen classes.
		sckReceivePolicyEEnum = createEEnum(SCK_RECEIVE_POLICY);
		sckSizeVPOperatorEEnum = createEEnum(SCK_SIZE_VPOPERATOR);
		sckContentVPOperatorEEnum = createEEnum(SCK_CONTENT_VPOPERATOR);
	}

	/**
	 * Per-instance guard so supertypes and enum literals are not added twice if this is called
	 * again.
	 */
	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// Name, prefix and namespace URI come from the constants of the ModelPackage interface.
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// These packages must already be loaded, because their classes are used as supertypes and
		// reference types below.
		BehaviorPackage theBehaviorPackage = BehaviorPackage.eINSTANCE;
		CbdataPackage theCbdataPackage = CbdataPackage.eINSTANCE;
		CommonPackage theCommonPackage = CommonPackage.eINSTANCE;

		// SckTestElement sits at the root of this model and takes three supertypes from the
		// behaviour packages; every other class here except SckClientProcess inherits from it
		// through SckTesterAction or SckAbstractVP.
		sckTestElementEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
		sckTestElementEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		sckTestElementEClass.getESuperTypes().add(theCbdataPackage.getDataSourceHost());
		// Chain of inheritance: SckSend and SckReceive extend SckPacket, which extends
		// SckConnectedAction and SckDataHost; SckConnectedAction and SckConnect extend
		// SckTesterAction, which extends SckTestElement.
		sckTesterActionEClass.getESuperTypes().add(this.getSckTestElement());
		sckConnectEClass.getESuperTypes().add(this.getSckTesterAction());
		// SckConnect takes both SckTesterAction and SckEncodingProvider as supertypes, so it
		// carries thinkTime as well as the encoding pair.
		sckConnectEClass.getESuperTypes().add(this.getSckEncodingProvider());
		sckConnectedActionEClass.getESuperTypes().add(this.getSckTesterAction());
		sckDataHostEClass.getESuperTypes().add(this.getSckEncodingProvider());
		sckPacketEClass.getESuperTypes().add(this.getSckConnectedAction());
		sckPacketEClass.getESuperTypes().add(this.getSckDataHost());
		sckSendEClass.getESuperTypes().add(this.getSckPacket());
		sckReceiveEClass.getESuperTypes().add(this.getSckPacket());
		sckCloseEClass.getESuperTypes().add(this.getSckConnectedAction());
		sckSecureUpgradeEClass.getESuperTypes().add(this.getSckConnectedAction());
		sckAbstractVPEClass.getESuperTypes().add(this.getSckTestElement());
		// SckContentVP is the only verification point that also extends SckDataHost, so it alone
		// carries the data reference.
		sckContentVPEClass.getESuperTypes().add(this.getSckAbstractVP());
		sckContentVPEClass.getESuperTypes().add(this.getSckDataHost());
		sckSizeVPEClass.getESuperTypes().add(this.getSckAbstractVP());
		sckCustomVPEClass.getESuperTypes().add(this.getSckAbstractVP());
		// SckClientProcess is outside the SckTestElement tree; its only supertype comes from the
		// lttest package, reached here through that package's instance.
		sckClientProcessEClass.getESuperTypes().add(com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage.eINSTANCE.getLTOptions());

		// Abstract and not an interface, so SckTestElement has no instances of its own and is only
		// used through subclasses.
		initEClass(sckTestElementEClass, SckTestElement.class, "SckTestElement", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

		initEClass(sckTesterActionEClass, SckTesterAction.class, "SckTesterAction", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// thinkTime is a long with default literal "0" and multiplicity 0..1; the literal is
		// converted through the attribute's data type.
		initEAttribute(getSckTesterAction_ThinkTime(), ecorePackage.getELong(), "thinkTime", "0", 0, 1, SckTesterAction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		// Declared abstract and an interface, so SckEncodingProvider only adds its two attributes
		// to classes that list it as a supertype.
		initEClass(sckEncodingProviderEClass, SckEncodingProvider.class, "SckEncodingProvider", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// A null default literal leaves a String attribute with a null default, unlike the
		// customClassName attributes below whose default is the empty string.
		initEAttribute(getSckEncodingProvider_Encoding(), ecorePackage.getEString(), "encoding", null, 0, 1, SckEncodingProvider.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckEncodingProvider_OverrideEncoding(), ecorePackage.getEBoolean(), "overrideEncoding", "false", 0, 1, SckEncodingProvider.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(sckConnectEClass, SckConnect.class, "SckConnect", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getSckConnect_HostName(), ecorePackage.getEString(), "hostName", null, 0, 1, SckConnect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckConnect_IpAddress(), ecorePackage.getEString(), "ipAddress", null, 0, 1, SckConnect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// port is an int with default 0, so an unset SckConnect reports port 0 rather than null.
		initEAttribute(getSckConnect_Port(), ecorePackage.getEInt(), "port", "0", 0, 1, SckConnect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckConnect_Family(), ecorePackage.getEString(), "family", null, 0, 1, SckConnect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckConnect_SymbolicName(), ecorePackage.getEString(), "symbolicName", null, 0, 1, SckConnect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckConnect_Handle(), ecorePackage.getELong(), "handle", "0", 0, 1, SckConnect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckConnect_ProcessID(), ecorePackage.getEInt(), "processID", "0", 0, 1, SckConnect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckConnect_ConnectionTime(), ecorePackage.getEInt(), "connectionTime", "0", 0, 1, SckConnect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckConnect_Timeout(), ecorePackage.getELong(), "timeout", "0", 0, 1, SckConnect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckConnect_UseExisting(), ecorePackage.getEBoolean(), "useExisting", "false", 0, 1, SckConnect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckConnect_Rank(), ecorePackage.getEInt(), "rank", "0", 0, 1, SckConnect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// Non-containment reference with proxy resolution, so a connect only points at a client
		// process held elsewhere and may resolve it from another resource when accessed.
		initEReference(getSckConnect_ClientProcess(), this.getSckClientProcess(), null, "clientProcess", null, 0, 1, SckConnect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(sckConnectedActionEClass, SckConnectedAction.class, "SckConnectedAction", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Also non-containment: each connected action points at the SckConnect it works on without
		// owning it.
		initEReference(getSckConnectedAction_Connection(), this.getSckConnect(), null, "connection", null, 0, 1, SckConnectedAction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckConnectedAction_Handle(), ecorePackage.getELong(), "handle", "0", 0, 1, SckConnectedAction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		// SckDataHost is an abstract interface, like SckEncodingProvider, and adds only the data
		// reference to its subclasses.
		initEClass(sckDataHostEClass, SckDataHost.class, "SckDataHost", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Containment reference of multiplicity 0..1, so the LTAnnotation held in data belongs to
		// its host and proxies are not resolved.
		initEReference(getSckDataHost_Data(), theCommonPackage.getLTAnnotation(), null, "data", null, 0, 1, SckDataHost.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		// Abstract, so only SckSend and SckReceive instances stand for packets.
		initEClass(sckPacketEClass, SckPacket.class, "SckPacket", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

		initEClass(sckSendEClass, SckSend.class, "SckSend", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getSckSend_UseCustom(), ecorePackage.getEBoolean(), "useCustom", "false", 0, 1, SckSend.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// Default literal is the empty string, so an unset customClassName reads as "" rather than
		// null.
		initEAttribute(getSckSend_CustomClassName(), ecorePackage.getEString(), "customClassName", "", 0, 1, SckSend.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(sckReceiveEClass, SckReceive.class, "SckReceive", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// With no default literal, an enum-typed attribute defaults to the first literal of its
		// enumeration, here EXACT_SIZE as added first below; reordering the addEEnumLiteral calls
		// would change that default.
		initEAttribute(getSckReceive_Policy(), this.getSckReceivePolicy(), "policy", null, 0, 1, SckReceive.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckReceive_ExpectedSize(), ecorePackage.getEInt(), "expectedSize", "0", 0, 1, SckReceive.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckReceive_StringToMatch(), ecorePackage.getEString(), "stringToMatch", null, 0, 1, SckReceive.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckReceive_RegularExpression(), ecorePackage.getEString(), "regularExpression", null, 0, 1, SckReceive.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckReceive_InactivityThreshold(), ecorePackage.getELong(), "inactivityThreshold", "0", 0, 1, SckReceive.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckReceive_CustomClassName(), ecorePackage.getEString(), "customClassName", "", 0, 1, SckReceive.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckReceive_Timeout(), ecorePackage.getELong(), "timeout", "0", 0, 1, SckReceive.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckReceive_EndTimeout(), ecorePackage.getELong(), "endTimeout", "0", 0, 1, SckReceive.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckReceive_AcceptsEmptyResponse(), ecorePackage.getEBoolean(), "acceptsEmptyResponse", "false", 0, 1, SckReceive.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// Upper bound -1 means unbounded, so verificationPoints is an ordered list of any number
		// of owned verification points, each contained by the receive.
		initEReference(getSckReceive_VerificationPoints(), this.getSckAbstractVP(), null, "verificationPoints", null, 0, -1, SckReceive.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(sckCloseEClass, SckClose.class, "SckClose", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

		initEClass(sckSecureUpgradeEClass, SckSecureUpgrade.class, "SckSecureUpgrade", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getSckSecureUpgrade_NegotiationTimeout(), ecorePackage.getELong(), "negotiationTimeout", "0", 0, 1, SckSecureUpgrade.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckSecureUpgrade_RecordedAuthType(), ecorePackage.getEString(), "recordedAuthType", null, 0, 1, SckSecureUpgrade.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckSecureUpgrade_RecordedCipherSuite(), ecorePackage.getEString(), "recordedCipherSuite", null, 0, 1, SckSecureUpgrade.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckSecureUpgrade_RecordedNegotiationTime(), ecorePackage.getEInt(), "recordedNegotiationTime", "0", 0, 1, SckSecureUpgrade.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// Containment of a single LTAnnotation, so the certificate chain is owned by the upgrade
		// action.
		initEReference(getSckSecureUpgrade_ServerCertificateChain(), theCommonPackage.getLTAnnotation(), null, "serverCertificateChain", null, 0, 1, SckSecureUpgrade.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckSecureUpgrade_AlwaysTrustServer(), ecorePackage.getEBoolean(), "alwaysTrustServer", "false", 0, 1, SckSecureUpgrade.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckSecureUpgrade_CheckHostName(), ecorePackage.getEBoolean(), "checkHostName", "false", 0, 1, SckSecureUpgrade.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckSecureUpgrade_CheckSignature(), ecorePackage.getEBoolean(), "checkSignature", "false", 0, 1, SckSecureUpgrade.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckSecureUpgrade_CheckTrusted(), ecorePackage.getEBoolean(), "checkTrusted", "false", 0, 1, SckSecureUpgrade.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckSecureUpgrade_CheckValidity(), ecorePackage.getEBoolean(), "checkValidity", "false", 0, 1, SckSecureUpgrade.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// The only boolean here whose default literal is "true"; all other boolean attributes in
		// the model default to false.
		initEAttribute(getSckSecureUpgrade_AutoSelectCipherSuite(), ecorePackage.getEBoolean(), "autoSelectCipherSuite", "true", 0, 1, SckSecureUpgrade.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckSecureUpgrade_ClientAuthenticationRequired(), ecorePackage.getEBoolean(), "clientAuthenticationRequired", "false", 0, 1, SckSecureUpgrade.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckSecureUpgrade_PreselectedCipherSuite(), ecorePackage.getEString(), "preselectedCipherSuite", null, 0, 1, SckSecureUpgrade.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckSecureUpgrade_Protocol(), ecorePackage.getEString(), "protocol", null, 0, 1, SckSecureUpgrade.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		// Abstract, so a verification point is always one of the three concrete subclasses.
		initEClass(sckAbstractVPEClass, SckAbstractVP.class, "SckAbstractVP", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

		initEClass(sckContentVPEClass, SckContentVP.class, "SckContentVP", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Defaults to EQUALS, the first literal added to SckContentVPOperator.
		initEAttribute(getSckContentVP_Operator(), this.getSckContentVPOperator(), "operator", null, 0, 1, SckContentVP.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(sckSizeVPEClass, SckSizeVP.class, "SckSizeVP", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Defaults to EQUAL, the first literal added to SckSizeVPOperator.
		initEAttribute(getSckSizeVP_Operator(), this.getSckSizeVPOperator(), "operator", null, 0, 1, SckSizeVP.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckSizeVP_ExpectedSize(), ecorePackage.getEInt(), "expectedSize", "0", 0, 1, SckSizeVP.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(sckCustomVPEClass, SckCustomVP.class, "SckCustomVP", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getSckCustomVP_CustomClassName(), ecorePackage.getEString(), "customClassName", "", 0, 1, SckCustomVP.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(sckClientProcessEClass, SckClientProcess.class, "SckClientProcess", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getSckClientProcess_Executable(), ecorePackage.getEString(), "executable", null, 0, 1, SckClientProcess.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckClientProcess_CommandLineArguments(), ecorePackage.getEString(), "commandLineArguments", null, 0, 1, SckClientProcess.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckClientProcess_WorkingDirectory(), ecorePackage.getEString(), "workingDirectory", null, 0, 1, SckClientProcess.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSckClientProcess_ProcessID(), ecorePackage.getEInt(), "processID", "0", 0, 1, SckClientProcess.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// startDate is typed as a plain string, not a date, so any formatting is left to whoever
		// sets it.
		initEAttribute(getSckClientProcess_StartDate(), ecorePackage.getEString(), "startDate", null, 0, 1, SckClientProcess.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		// The literal objects come from the Java enum classes, and the order of the
		// addEEnumLiteral calls sets their order in the enumeration.
		initEEnum(sckReceivePolicyEEnum, SckReceivePolicy.class, "SckReceivePolicy"); //$NON-NLS-1$
		addEEnumLiteral(sckReceivePolicyEEnum, SckReceivePolicy.EXACT_SIZE);
		addEEnumLiteral(sckReceivePolicyEEnum, SckReceivePolicy.INACTIVITY_DETECTION);
		addEEnumLiteral(sckReceivePolicyEEnum, SckReceivePolicy.STRING_MATCHING);
		addEEnumLiteral(sckReceivePolicyEEnum, SckReceivePolicy.REGULAR_EXPRESSION);
		addEEnumLiteral(sckReceivePolicyEEnum, SckReceivePolicy.TO_END_OF_STREAM);
		addEEnumLiteral(sckReceivePolicyEEnum, SckReceivePolicy.CUSTOM);

		// Six comparison operators for size verification points, EQUAL first.
		initEEnum(sckSizeVPOperatorEEnum, SckSizeVPOperator.class, "SckSizeVPOperator"); //$NON-NLS-1$
		addEEnumLiteral(sckSizeVPOperatorEEnum, SckSizeVPOperator.EQUAL);
		addEEnumLiteral(sckSizeVPOperatorEEnum, SckSizeVPOperator.LESS);
		addEEnumLiteral(sckSizeVPOperatorEEnum, SckSizeVPOperator.LESS_OR_EQUAL);
		addEEnumLiteral(sckSizeVPOperatorEEnum, SckSizeVPOperator.MORE);
		addEEnumLiteral(sckSizeVPOperatorEEnum, SckSizeVPOperator.MORE_OR_EQUAL);
		addEEnumLiteral(sckSizeVPOperatorEEnum, SckSizeVPOperator.NOT_EQUAL);

		// Eight content operators, four positive and then their four negations, with EQUALS first.
		initEEnum(sckContentVPOperatorEEnum, SckContentVPOperator.class, "SckContentVPOperator"); //$NON-NLS-1$
		addEEnumLiteral(sckContentVPOperatorEEnum, SckContentVPOperator.EQUALS);
		addEEnumLiteral(sckContentVPOperatorEEnum, SckContentVPOperator.CONTAINS);
		addEEnumLiteral(sckContentVPOperatorEEnum, SckContentVPOperator.STARTS_WITH);
		addEEnumLiteral(sckContentVPOperatorEEnum, SckContentVPOperator.ENDS_WITH);
		addEEnumLiteral(sckContentVPOperatorEEnum, SckContentVPOperator.DIFFERS);
		addEEnumLiteral(sckContentVPOperatorEEnum, SckContentVPOperator.DOES_NOT_CONTAIN);
		addEEnumLiteral(sckContentVPOperatorEEnum, SckContentVPOperator.DOES_NOT_START_WITH);
		addEEnumLiteral(sckContentVPOperatorEEnum, SckContentVPOperator.DOES_NOT_END_WITH);

		// Gives the package a resource under its namespace URI, so model files can refer to these
		// classifiers by that URI.
		createResource(eNS_URI);
	}
}
