/*
 * Builds and registers the Ecore metadata for the TN3270 test model: twelve classes and one enum,
 * with their attributes, references, two operation signatures, and inheritance from socket,
 * behavior and cbdata model classes. init() is the entry point. It reuses or constructs the single
 * package object, forces the socket model package to load, runs createPackageContents() and then
 * initializePackageContents(), freezes the result and puts it in the global EPackage registry. The
 * first phase creates empty classifiers and features, and the second names, types and links them.
 * The classifier fields and three boolean guards are the shared state that keeps each phase to a
 * single run.
 */
package com.ibm.rational.test.lt.tn3270.core.model.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.tn3270.core.model.ModelFactory;
import com.ibm.rational.test.lt.tn3270.core.model.ModelPackage;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270AbstractVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Close;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ConnectedAction;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVPOperator;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CorrelationHarvester;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CustomVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270DataStreamContent;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Substituter;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270TesterAction;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class ModelPackageImpl extends EPackageImpl implements ModelPackage {

	/**
	 * Classifier handles assigned only in createPackageContents(). Until then each is null, so the
	 * class getters return null and the feature getters throw when they dereference it.
	 */
	private EClass tn3270ConnectEClass = null;

	private EClass tn3270ScreenEClass = null;

	private EClass tn3270UserActionEClass = null;

	private EClass tn3270AbstractVPEClass = null;

	private EClass tn3270CloseEClass = null;

	private EClass tn3270ContentVPEClass = null;

	private EClass tn3270TesterActionEClass = null;

	private EClass tn3270DataStreamContentEClass = null;

	private EClass tn3270ConnectedActionEClass = null;

	private EClass tn3270CustomVPEClass = null;

	private EClass tn3270CorrelationHarvesterEClass = null;

	private EClass tn3270SubstituterEClass = null;

	/**
	 * Handle for the only enum in the package. Its literals are attached later, in
	 * initializePackageContents().
	 */
	private EEnum tn3270ContentVPOperatorEEnum = null;


	/**
	 * Creates an instance of the model <b>Package</b>.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 */
	private ModelPackageImpl() {
		// The URI string passed here is the same key init() uses for registry lookups and the
		// value later set as the namespace URI. The factory passed here is what getModelFactory()
		// casts and returns.
		super("com.ibm.rational.test.lt.tn3270.core.model", ModelFactory.eINSTANCE);
	}

	/**
	 * Static, so it is shared by every caller in the class loader. Once it is true, init() only
	 * consults the registry.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.  Simple
	 * dependencies are satisfied by calling this method on all dependent packages before doing anything else.
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 */
	public static ModelPackage init() {
		// On repeat calls, returns whatever the registry holds under the namespace URI without
		// rebuilding anything.
		if (isInited) return (ModelPackage)EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.lt.tn3270.core.model");

		// Obtain or create package
		ModelPackageImpl theModelPackage = (ModelPackageImpl)(EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.tn3270.core.model") instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.tn3270.core.model") : new ModelPackageImpl());

		// Set before the socket package is touched and before the contents are built. A nested
		// call to init() during those steps therefore takes the early return instead of starting a
		// second build of the same package.
		isInited = true;

		// Initialize simple dependencies
		com.ibm.rational.test.lt.core.socket.model.ModelPackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theModelPackage.createPackageContents();

		// Initialize created meta-data
		theModelPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theModelPackage.freeze();


		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("com.ibm.rational.test.lt.tn3270.core.model", theModelPackage);
		// The returned object is frozen and registered under the namespace URI, so later calls
		// hand back this same instance through the registry.
		return theModelPackage;
	}

	@Override
	public EClass getTn3270Connect() {
		// Class getters return the stored handle directly. Feature getters instead index into the
		// class's own feature list.
		return tn3270ConnectEClass;
	}

	@Override
	public EReference getTn3270Connect_NegotiationPackets() {
		// Features are fetched by position in the owning class's own feature list, and that
		// position comes from the order of the create calls in createPackageContents(). Index 0
		// here is the reference created with ID 21, and index 12 in
		// getTn3270Connect_SecureUpgradeNegotiationIndex() is the attribute created with ID 33.
		// Reordering those calls without changing these indices would hand out the wrong feature
		// or fail the cast.
		return (EReference)tn3270ConnectEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getTn3270Connect_DeviceType() {
		return (EAttribute)tn3270ConnectEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getTn3270Connect_Rows() {
		return (EAttribute)tn3270ConnectEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getTn3270Connect_Columns() {
		return (EAttribute)tn3270ConnectEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getTn3270Connect_RecordedLogicalUnit() {
		return (EAttribute)tn3270ConnectEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getTn3270Connect_RequestedLogicalUnit() {
		return (EAttribute)tn3270ConnectEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getTn3270Connect_DeviceName() {
		return (EAttribute)tn3270ConnectEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getTn3270Connect_Enhanced3270() {
		return (EAttribute)tn3270ConnectEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getTn3270Connect_EnhancedNegotiatedFunctions() {
		return (EAttribute)tn3270ConnectEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getTn3270Connect_ServerTelnetOptions() {
		return (EAttribute)tn3270ConnectEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getTn3270Connect_ClientTelnetOptions() {
		return (EAttribute)tn3270ConnectEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getTn3270Connect_SecureUpgrade() {
		// Index 11 is the twelfth create call for this class, the one with ID 32. The cast to
		// EReference holds only because that call is createEReference rather than
		// createEAttribute.
		return (EReference)tn3270ConnectEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EAttribute getTn3270Connect_SecureUpgradeNegotiationIndex() {
		return (EAttribute)tn3270ConnectEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EClass getTn3270Screen() {
		return tn3270ScreenEClass;
	}

	@Override
	public EReference getTn3270Screen_VerificationPoints() {
		// For Tn3270Screen, indices 0 to 2 are the three references (IDs 11 to 13) and indices 3
		// to 7 are the five attributes (IDs 14 to 18).
		return (EReference)tn3270ScreenEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getTn3270Screen_UserAction() {
		return (EReference)tn3270ScreenEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getTn3270Screen_LeadingDataStream() {
		return (EReference)tn3270ScreenEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getTn3270Screen_RecordedTime() {
		return (EAttribute)tn3270ScreenEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getTn3270Screen_Timeout() {
		return (EAttribute)tn3270ScreenEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getTn3270Screen_Erasing() {
		return (EAttribute)tn3270ScreenEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getTn3270Screen_Displayable() {
		return (EAttribute)tn3270ScreenEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getTn3270Screen_EmptyScreen() {
		return (EAttribute)tn3270ScreenEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EClass getTn3270UserAction() {
		return tn3270UserActionEClass;
	}

	@Override
	public EClass getTn3270AbstractVP() {
		return tn3270AbstractVPEClass;
	}

	@Override
	public EClass getTn3270Close() {
		return tn3270CloseEClass;
	}

	@Override
	public EClass getTn3270ContentVP() {
		return tn3270ContentVPEClass;
	}

	@Override
	public EAttribute getTn3270ContentVP_Operator() {
		// Indices 0 to 6 of Tn3270ContentVP map to IDs 7 to 13. Index 0 is the only attribute in
		// the package typed by the package's own enum.
		return (EAttribute)tn3270ContentVPEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getTn3270ContentVP_Operand() {
		return (EAttribute)tn3270ContentVPEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getTn3270ContentVP_Column() {
		return (EAttribute)tn3270ContentVPEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getTn3270ContentVP_Line() {
		return (EAttribute)tn3270ContentVPEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getTn3270ContentVP_FirstLine() {
		return (EAttribute)tn3270ContentVPEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getTn3270ContentVP_LastLine() {
		return (EAttribute)tn3270ContentVPEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getTn3270ContentVP_RegExpr() {
		return (EAttribute)tn3270ContentVPEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EClass getTn3270TesterAction() {
		return tn3270TesterActionEClass;
	}

	@Override
	public EClass getTn3270DataStreamContent() {
		return tn3270DataStreamContentEClass;
	}

	@Override
	public EReference getTn3270DataStreamContent_Datas() {
		// This is the only feature created for Tn3270DataStreamContent, with ID 9, so it sits at
		// index 0.
		return (EReference)tn3270DataStreamContentEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getTn3270ConnectedAction() {
		return tn3270ConnectedActionEClass;
	}

	@Override
	public EClass getTn3270CustomVP() {
		return tn3270CustomVPEClass;
	}

	@Override
	public EAttribute getTn3270CustomVP_CustomClassName() {
		// This is the only feature of Tn3270CustomVP. Its ID 7 equals the ID of Tn3270ContentVP's
		// first feature because IDs are numbered per class.
		return (EAttribute)tn3270CustomVPEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getTn3270CorrelationHarvester() {
		return tn3270CorrelationHarvesterEClass;
	}

	@Override
	public EClass getTn3270Substituter() {
		return tn3270SubstituterEClass;
	}

	@Override
	public EEnum getTn3270ContentVPOperator() {
		return tn3270ContentVPOperatorEEnum;
	}

	@Override
	public ModelFactory getModelFactory() {
		// Returns the factory given to the constructor, cast to the model's own factory interface.
		return (ModelFactory)getEFactoryInstance();
	}

	/**
	 * Guard for the creation phase. It is kept per instance, unlike the static guard used by
	 * init().
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the model <b>Package</b>.
	 */
	public void createPackageContents() {
		// A second call does nothing, so the classifier handles and feature lists are never
		// duplicated.
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		tn3270ConnectEClass = createEClass(0);
		// The second argument is a feature ID, not a list index. EMF numbers a class's own
		// features after the ones it inherits, so Tn3270Connect's thirteen features take IDs 21 to
		// 33. Their list positions are 0 to 12, in the order of these calls.
		createEReference(tn3270ConnectEClass, 21);
		createEAttribute(tn3270ConnectEClass, 22);
		createEAttribute(tn3270ConnectEClass, 23);
		createEAttribute(tn3270ConnectEClass, 24);
		createEAttribute(tn3270ConnectEClass, 25);
		createEAttribute(tn3270ConnectEClass, 26);
		createEAttribute(tn3270ConnectEClass, 27);
		createEAttribute(tn3270ConnectEClass, 28);
		createEAttribute(tn3270ConnectEClass, 29);
		createEAttribute(tn3270ConnectEClass, 30);
		createEAttribute(tn3270ConnectEClass, 31);
		createEReference(tn3270ConnectEClass, 32);
		createEAttribute(tn3270ConnectEClass, 33);

		// Three references are created first and five attributes after them. The screen getters
		// rely on exactly this split when they cast by index.
		tn3270ScreenEClass = createEClass(1);
		createEReference(tn3270ScreenEClass, 11);
		createEReference(tn3270ScreenEClass, 12);
		createEReference(tn3270ScreenEClass, 13);
		createEAttribute(tn3270ScreenEClass, 14);
		createEAttribute(tn3270ScreenEClass, 15);
		createEAttribute(tn3270ScreenEClass, 16);
		createEAttribute(tn3270ScreenEClass, 17);
		createEAttribute(tn3270ScreenEClass, 18);

		// Classes with no create calls after them declare no features of their own. They only gain
		// inherited features once supertypes are attached.
		tn3270UserActionEClass = createEClass(2);

		tn3270AbstractVPEClass = createEClass(3);

		tn3270CloseEClass = createEClass(4);

		// Seven attributes with IDs 7 to 13, matched by the getters at indices 0 to 6.
		tn3270ContentVPEClass = createEClass(5);
		createEAttribute(tn3270ContentVPEClass, 7);
		createEAttribute(tn3270ContentVPEClass, 8);
		createEAttribute(tn3270ContentVPEClass, 9);
		createEAttribute(tn3270ContentVPEClass, 10);
		createEAttribute(tn3270ContentVPEClass, 11);
		createEAttribute(tn3270ContentVPEClass, 12);
		createEAttribute(tn3270ContentVPEClass, 13);

		tn3270TesterActionEClass = createEClass(6);

		// The single reference of this class, later typed to hold annotations.
		tn3270DataStreamContentEClass = createEClass(7);
		createEReference(tn3270DataStreamContentEClass, 9);

		tn3270ConnectedActionEClass = createEClass(8);

		tn3270CustomVPEClass = createEClass(9);
		createEAttribute(tn3270CustomVPEClass, 7);

		tn3270CorrelationHarvesterEClass = createEClass(10);

		tn3270SubstituterEClass = createEClass(11);

		// Create enums
		tn3270ContentVPOperatorEEnum = createEEnum(12);
	}

	/**
	 * Guard for the second phase, kept per instance like isCreated.
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents() {
		// createPackageContents() must already have run. Every step below reads the classifier
		// fields and the feature lists it filled, and would fail on null handles otherwise.
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName("model");
		// The prefix and the URI reuse the exact string from the constructor and the registry key
		// in init().
		setNsPrefix("com.ibm.rational.test.lt.tn3270.core.model");
		setNsURI("com.ibm.rational.test.lt.tn3270.core.model");

		// Obtain other dependent packages
		com.ibm.rational.test.lt.core.socket.model.ModelPackage socketModelPackage = (com.ibm.rational.test.lt.core.socket.model.ModelPackage)EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.lt.core.socket.model");
		// The four dependent packages are read from the global registry. Only the socket package
		// was forced to load in init(), so the behavior, common and cbdata packages must already
		// be registered for the supertype and type lookups below.
		BehaviorPackage theBehaviorPackage = (BehaviorPackage)EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.common.models.behavior");
		CommonPackage theCommonPackage = (CommonPackage)EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/common.ecore");
		CbdataPackage theCbdataPackage = (CbdataPackage)EPackage.Registry.INSTANCE.getEPackage("http:///CommonModelBehavior/behavior/cbdata.ecore");

		// Add supertypes
		tn3270ConnectEClass.getESuperTypes().add(socketModelPackage.getSckConnect());
		// Tn3270Connect inherits from both the socket connect class and this package's abstract
		// tester action. Its feature IDs start at 21 because inherited features come first.
		tn3270ConnectEClass.getESuperTypes().add(this.getTn3270TesterAction());
		// A screen is data stream content and also a host of behavior elements and sync points,
		// taking three supertypes in total.
		tn3270ScreenEClass.getESuperTypes().add(this.getTn3270DataStreamContent());
		tn3270ScreenEClass.getESuperTypes().add(theBehaviorPackage.getCBElementHost());
		tn3270ScreenEClass.getESuperTypes().add(theBehaviorPackage.getCBSyncPointHost());
		tn3270UserActionEClass.getESuperTypes().add(this.getTn3270DataStreamContent());
		// The verification point branch: Tn3270ContentVP and Tn3270CustomVP both extend
		// Tn3270AbstractVP, which extends the socket abstract verification point.
		tn3270AbstractVPEClass.getESuperTypes().add(socketModelPackage.getSckAbstractVP());
		tn3270CloseEClass.getESuperTypes().add(this.getTn3270ConnectedAction());
		tn3270ContentVPEClass.getESuperTypes().add(this.getTn3270AbstractVP());
		tn3270TesterActionEClass.getESuperTypes().add(socketModelPackage.getSckTesterAction());
		// The action branch: Tn3270Screen and Tn3270UserAction extend Tn3270DataStreamContent,
		// which extends Tn3270ConnectedAction. Tn3270ConnectedAction in turn extends the socket
		// connected action and Tn3270TesterAction. Tn3270Close extends Tn3270ConnectedAction
		// directly.
		tn3270DataStreamContentEClass.getESuperTypes().add(this.getTn3270ConnectedAction());
		tn3270ConnectedActionEClass.getESuperTypes().add(socketModelPackage.getSckConnectedAction());
		tn3270ConnectedActionEClass.getESuperTypes().add(this.getTn3270TesterAction());
		tn3270CustomVPEClass.getESuperTypes().add(this.getTn3270AbstractVP());
		// The harvester and the substituter each take one supertype from the cbdata package and
		// declare no features of their own.
		tn3270CorrelationHarvesterEClass.getESuperTypes().add(theCbdataPackage.getCoreHarvester());
		tn3270SubstituterEClass.getESuperTypes().add(theCbdataPackage.getSubstituter());

		// Initialize classes and features; add operations and parameters
		initEClass(tn3270ConnectEClass, Tn3270Connect.class, "Tn3270Connect", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// A lower bound of 0 and an upper bound of -1 make this an unbounded many-valued
		// reference. IS_COMPOSITE makes the connect object the container of its packets, and the
		// list is declared unordered.
		initEReference(getTn3270Connect_NegotiationPackets(), socketModelPackage.getSckPacket(), null, "negotiationPackets", null, 0, -1, Tn3270Connect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Every attribute here is declared with bounds 1 and 1, so each is single-valued and
		// required. Default values are given as literal strings and converted through the
		// attribute's data type. For example, "" gives deviceType an empty string.
		initEAttribute(getTn3270Connect_DeviceType(), ecorePackage.getEString(), "deviceType", "", 1, 1, Tn3270Connect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Both rows and columns default to the literal "-1" converted as an int.
		initEAttribute(getTn3270Connect_Rows(), ecorePackage.getEInt(), "rows", "-1", 1, 1, Tn3270Connect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTn3270Connect_Columns(), ecorePackage.getEInt(), "columns", "-1", 1, 1, Tn3270Connect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// No default literal is given for the two logical unit strings, unlike deviceType and
		// deviceName, which default to "".
		initEAttribute(getTn3270Connect_RecordedLogicalUnit(), ecorePackage.getEString(), "recordedLogicalUnit", null, 1, 1, Tn3270Connect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTn3270Connect_RequestedLogicalUnit(), ecorePackage.getEString(), "requestedLogicalUnit", null, 1, 1, Tn3270Connect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTn3270Connect_DeviceName(), ecorePackage.getEString(), "deviceName", "", 1, 1, Tn3270Connect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTn3270Connect_Enhanced3270(), ecorePackage.getEBoolean(), "enhanced3270", "false", 1, 1, Tn3270Connect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTn3270Connect_EnhancedNegotiatedFunctions(), ecorePackage.getEInt(), "enhancedNegotiatedFunctions", "0", 1, 1, Tn3270Connect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTn3270Connect_ServerTelnetOptions(), ecorePackage.getEString(), "serverTelnetOptions", "", 1, 1, Tn3270Connect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTn3270Connect_ClientTelnetOptions(), ecorePackage.getEString(), "clientTelnetOptions", "", 1, 1, Tn3270Connect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Declared with bounds 1 and 1 and as a containment, so each connect owns exactly one
		// secure upgrade object. This is the only containment in the package declared as ordered.
		initEReference(getTn3270Connect_SecureUpgrade(), socketModelPackage.getSckSecureUpgrade(), null, "secureUpgrade", null, 1, 1, Tn3270Connect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTn3270Connect_SecureUpgradeNegotiationIndex(), ecorePackage.getEInt(), "secureUpgradeNegotiationIndex", "0", 1, 1, Tn3270Connect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(tn3270ScreenEClass, Tn3270Screen.class, "Tn3270Screen", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// A screen contains any number of verification points of any concrete subclass of
		// Tn3270AbstractVP.
		initEReference(getTn3270Screen_VerificationPoints(), this.getTn3270AbstractVP(), null, "verificationPoints", null, 0, -1, Tn3270Screen.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// A screen contains at most one user action, since the bounds are 0 and 1.
		initEReference(getTn3270Screen_UserAction(), this.getTn3270UserAction(), null, "userAction", null, 0, 1, Tn3270Screen.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// A screen also contains any number of leading data stream items typed by the abstract
		// Tn3270DataStreamContent. That type is the screen's own supertype, so screens can hold
		// other screens or user actions here.
		initEReference(getTn3270Screen_LeadingDataStream(), this.getTn3270DataStreamContent(), null, "leadingDataStream", null, 0, -1, Tn3270Screen.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// recordedTime has no default literal, while timeout below defaults to "10000". Both are
		// typed as long.
		initEAttribute(getTn3270Screen_RecordedTime(), ecorePackage.getELong(), "recordedTime", null, 1, 1, Tn3270Screen.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTn3270Screen_Timeout(), ecorePackage.getELong(), "timeout", "10000", 1, 1, Tn3270Screen.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTn3270Screen_Erasing(), ecorePackage.getEBoolean(), "erasing", "false", 1, 1, Tn3270Screen.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// displayable is the only boolean in the package whose default is "true".
		initEAttribute(getTn3270Screen_Displayable(), ecorePackage.getEBoolean(), "displayable", "true", 1, 1, Tn3270Screen.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTn3270Screen_EmptyScreen(), ecorePackage.getEBoolean(), "emptyScreen", "false", 1, 1, Tn3270Screen.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(tn3270UserActionEClass, Tn3270UserAction.class, "Tn3270UserAction", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Declares only the signature of getScreen, returning exactly one Tn3270Screen. No
		// behavior is attached at this point.
		addEOperation(tn3270UserActionEClass, this.getTn3270Screen(), "getScreen", 1, 1, IS_UNIQUE, !IS_ORDERED);

		// Marked IS_ABSTRACT, so it serves only as a supertype. Tn3270TesterAction,
		// Tn3270DataStreamContent and Tn3270ConnectedAction are flagged the same way below.
		initEClass(tn3270AbstractVPEClass, Tn3270AbstractVP.class, "Tn3270AbstractVP", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(tn3270CloseEClass, Tn3270Close.class, "Tn3270Close", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(tn3270ContentVPEClass, Tn3270ContentVP.class, "Tn3270ContentVP", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The default literal "0" is converted through the enum type, which must resolve it
		// against the literals added at the end of this method.
		initEAttribute(getTn3270ContentVP_Operator(), this.getTn3270ContentVPOperator(), "operator", "0", 1, 1, Tn3270ContentVP.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTn3270ContentVP_Operand(), ecorePackage.getEString(), "operand", "", 1, 1, Tn3270ContentVP.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// column, line, firstLine and lastLine all default to "-1", while operand and regExpr
		// default to the empty string.
		initEAttribute(getTn3270ContentVP_Column(), ecorePackage.getEInt(), "column", "-1", 1, 1, Tn3270ContentVP.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTn3270ContentVP_Line(), ecorePackage.getEInt(), "line", "-1", 1, 1, Tn3270ContentVP.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTn3270ContentVP_FirstLine(), ecorePackage.getEInt(), "firstLine", "-1", 1, 1, Tn3270ContentVP.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTn3270ContentVP_LastLine(), ecorePackage.getEInt(), "lastLine", "-1", 1, 1, Tn3270ContentVP.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getTn3270ContentVP_RegExpr(), ecorePackage.getEString(), "regExpr", "", 1, 1, Tn3270ContentVP.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(tn3270TesterActionEClass, Tn3270TesterAction.class, "Tn3270TesterAction", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(tn3270DataStreamContentEClass, Tn3270DataStreamContent.class, "Tn3270DataStreamContent", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// A lower bound of 1 means each data stream content object is expected to contain at least
		// one annotation from the common package, with no upper limit.
		initEReference(getTn3270DataStreamContent_Datas(), theCommonPackage.getLTAnnotation(), null, "datas", null, 1, -1, Tn3270DataStreamContent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Declares the signature of isOutbound, returning exactly one boolean, on the shared
		// supertype of screens and user actions.
		addEOperation(tn3270DataStreamContentEClass, ecorePackage.getEBoolean(), "isOutbound", 1, 1, IS_UNIQUE, !IS_ORDERED);

		initEClass(tn3270ConnectedActionEClass, Tn3270ConnectedAction.class, "Tn3270ConnectedAction", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(tn3270CustomVPEClass, Tn3270CustomVP.class, "Tn3270CustomVP", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// customClassName is the only own feature of Tn3270CustomVP and defaults to the empty
		// string.
		initEAttribute(getTn3270CustomVP_CustomClassName(), ecorePackage.getEString(), "customClassName", "", 1, 1, Tn3270CustomVP.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(tn3270CorrelationHarvesterEClass, Tn3270CorrelationHarvester.class, "Tn3270CorrelationHarvester", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(tn3270SubstituterEClass, Tn3270Substituter.class, "Tn3270Substituter", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// Initialize enums and add enum literals
		initEEnum(tn3270ContentVPOperatorEEnum, Tn3270ContentVPOperator.class, "Tn3270ContentVPOperator");
		// Literals join the enum's literal list in the order of these eight calls.
		addEEnumLiteral(tn3270ContentVPOperatorEEnum, Tn3270ContentVPOperator.EQUALS_SAME_ADDRESS);
		addEEnumLiteral(tn3270ContentVPOperatorEEnum, Tn3270ContentVPOperator.DIFFERS_SAME_ADDRESS);
		addEEnumLiteral(tn3270ContentVPOperatorEEnum, Tn3270ContentVPOperator.LINE_CONTAINS);
		addEEnumLiteral(tn3270ContentVPOperatorEEnum, Tn3270ContentVPOperator.LINE_DOES_NOT_CONTAIN);
		addEEnumLiteral(tn3270ContentVPOperatorEEnum, Tn3270ContentVPOperator.LINE_RANGE_CONTAINS);
		addEEnumLiteral(tn3270ContentVPOperatorEEnum, Tn3270ContentVPOperator.LINE_RANGE_DOES_NOT_CONTAIN);
		addEEnumLiteral(tn3270ContentVPOperatorEEnum, Tn3270ContentVPOperator.MATCHES_SAME_ADDRESS);
		addEEnumLiteral(tn3270ContentVPOperatorEEnum, Tn3270ContentVPOperator.DOES_NOT_MATCH_SAME_ADDRESS);

		// Create resource
		createResource("com.ibm.rational.test.lt.tn3270.core.model");
	}

} //ModelPackageImpl
