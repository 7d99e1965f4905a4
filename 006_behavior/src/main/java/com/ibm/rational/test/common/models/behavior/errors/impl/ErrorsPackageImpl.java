/*
 * Builds and serves the Ecore metadata for the errors model: the classes, their features,
 * supertypes and the behavior enum. init drives a fixed sequence over this package and the ten
 * others it names: create the empty EClass shells, then fill in names, supertypes and features,
 * then freeze and register this package. The getters hand out the EClass objects and look up
 * features by their position in each class's feature list, and the accessors in the Impl classes
 * reach those features through ErrorsPackage.Literals. Flags keep creation and initialization from
 * running twice on one instance, and init from running twice per class.
 */
package com.ibm.rational.test.common.models.behavior.errors.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.impl.CbdataPackageImpl;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.common.models.behavior.configuration.impl.ConfigurationPackageImpl;
import com.ibm.rational.test.common.models.behavior.control.ControlPackage;
import com.ibm.rational.test.common.models.behavior.control.impl.ControlPackageImpl;
import com.ibm.rational.test.common.models.behavior.edit.EditPackage;
import com.ibm.rational.test.common.models.behavior.edit.impl.EditPackageImpl;
import com.ibm.rational.test.common.models.behavior.errors.CBError;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorBehavior;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorBehaviorEnum;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeAuthentication;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeConnect;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeContentVP;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeCustomCode;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeCustomCodeException;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeCustomVP;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeDroppedConnection;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeEndOfDatapool;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeReference;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeServerTimeout;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeSubstitution;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeTestVerdictFail;
import com.ibm.rational.test.common.models.behavior.errors.CBTestFlowControl;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsFactory;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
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
 * The metadata of the errors model. The packages of the common model refer to each other, so the
 * first one initialized creates and initializes them all.
 */
public class ErrorsPackageImpl extends EPackageImpl implements ErrorsPackage {
	/**
	 * Metadata objects filled by createPackageContents; they stay null until it runs, so the
	 * getters return null before then.
	 */
	private EClass cBErrorHostEClass = null;
	private EClass cBErrorBehaviorEClass = null;
	private EClass cBErrorTypeEClass = null;
	private EClass cBErrorTypeCustomCodeExceptionEClass = null;
	private EClass cBErrorEClass = null;
	private EClass cBTestFlowControlEClass = null;
	private EClass cBErrorTypeAuthenticationEClass = null;
	private EClass cBErrorTypeConnectEClass = null;
	private EClass cBErrorTypeContentVPEClass = null;
	private EClass cBErrorTypeCustomCodeEClass = null;
	private EClass cBErrorTypeCustomVPEClass = null;
	private EClass cBErrorTypeDroppedConnectionEClass = null;
	private EClass cBErrorTypeEndOfDatapoolEClass = null;
	private EClass cBErrorTypeReferenceEClass = null;
	private EClass cBErrorTypeServerTimeoutEClass = null;
	private EClass cBErrorTypeSubstitutionEClass = null;
	private EClass cBErrorTypeTestVerdictFailEClass = null;
	private EEnum cBErrorBehaviorEnumEEnum = null;

	/**
	 * Private so that init is the only way in. Passing ErrorsFactory.eINSTANCE makes EPackageImpl
	 * bind the factory to this package; touching eINSTANCE also runs ErrorsFactoryImpl.init if the
	 * interface is not yet loaded.
	 */
	private ErrorsPackageImpl() {
		super(eNS_URI, ErrorsFactory.eINSTANCE);
	}

	/**
	 * Static guard: set to true once the first init call has picked its instance, before any other
	 * package is touched, so a re-entrant call returns early instead of building a second
	 * ErrorsPackageImpl.
	 */
	private static boolean isInited = false;

	public static ErrorsPackage init() {
		// Later calls answer from the registry, which holds the instance once the first call has
		// put it there at its end.
		if (isInited)
			return (ErrorsPackage) EPackage.Registry.INSTANCE.getEPackage(ErrorsPackage.eNS_URI);
		// The registry may hold either a finished ErrorsPackageImpl or some other entry such as a
		// lazy descriptor; only the former is reused, otherwise a new instance is built.
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		ErrorsPackageImpl theErrorsPackage = (ErrorsPackageImpl) (registered instanceof ErrorsPackageImpl ? registered : new ErrorsPackageImpl());
		isInited = true;
		// Forces the Ecore metadata to load, since initialization below uses
		// ecorePackage.getEString() for the message attributes.
		EcorePackage.eINSTANCE.eClass();
		// Each dependent package is taken from the registry if its Impl is already there,
		// otherwise from its interface's eINSTANCE constant; the same pattern repeats for all ten
		// packages.
		Object registeredBehaviorPackage = EPackage.Registry.INSTANCE.getEPackage(BehaviorPackage.eNS_URI);
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl) (registeredBehaviorPackage instanceof BehaviorPackageImpl ? registeredBehaviorPackage : BehaviorPackage.eINSTANCE);
		Object registeredCbdataPackage = EPackage.Registry.INSTANCE.getEPackage(CbdataPackage.eNS_URI);
		CbdataPackageImpl theCbdataPackage = (CbdataPackageImpl) (registeredCbdataPackage instanceof CbdataPackageImpl ? registeredCbdataPackage : CbdataPackage.eINSTANCE);
		Object registeredRequirementsPackage = EPackage.Registry.INSTANCE.getEPackage(RequirementsPackage.eNS_URI);
		RequirementsPackageImpl theRequirementsPackage = (RequirementsPackageImpl) (registeredRequirementsPackage instanceof RequirementsPackageImpl ? registeredRequirementsPackage : RequirementsPackage.eINSTANCE);
		Object registeredValuePackage = EPackage.Registry.INSTANCE.getEPackage(ValuePackage.eNS_URI);
		ValuePackageImpl theValuePackage = (ValuePackageImpl) (registeredValuePackage instanceof ValuePackageImpl ? registeredValuePackage : ValuePackage.eINSTANCE);
		Object registeredVariablesPackage = EPackage.Registry.INSTANCE.getEPackage(VariablesPackage.eNS_URI);
		VariablesPackageImpl theVariablesPackage = (VariablesPackageImpl) (registeredVariablesPackage instanceof VariablesPackageImpl ? registeredVariablesPackage : VariablesPackage.eINSTANCE);
		Object registeredControlPackage = EPackage.Registry.INSTANCE.getEPackage(ControlPackage.eNS_URI);
		ControlPackageImpl theControlPackage = (ControlPackageImpl) (registeredControlPackage instanceof ControlPackageImpl ? registeredControlPackage : ControlPackage.eINSTANCE);
		Object registeredLoopPackage = EPackage.Registry.INSTANCE.getEPackage(LoopPackage.eNS_URI);
		LoopPackageImpl theLoopPackage = (LoopPackageImpl) (registeredLoopPackage instanceof LoopPackageImpl ? registeredLoopPackage : LoopPackage.eINSTANCE);
		Object registeredConfigurationPackage = EPackage.Registry.INSTANCE.getEPackage(ConfigurationPackage.eNS_URI);
		ConfigurationPackageImpl theConfigurationPackage = (ConfigurationPackageImpl) (registeredConfigurationPackage instanceof ConfigurationPackageImpl ? registeredConfigurationPackage : ConfigurationPackage.eINSTANCE);
		Object registeredSelectorsPackage = EPackage.Registry.INSTANCE.getEPackage(SelectorsPackage.eNS_URI);
		SelectorsPackageImpl theSelectorsPackage = (SelectorsPackageImpl) (registeredSelectorsPackage instanceof SelectorsPackageImpl ? registeredSelectorsPackage : SelectorsPackage.eINSTANCE);
		Object registeredEditPackage = EPackage.Registry.INSTANCE.getEPackage(EditPackage.eNS_URI);
		EditPackageImpl theEditPackage = (EditPackageImpl) (registeredEditPackage instanceof EditPackageImpl ? registeredEditPackage : EditPackage.eINSTANCE);

		// Stage one: every package builds its empty classes before any package initializes,
		// because initialization links across packages, e.g. CBError's supertype is
		// BehaviorPackage's CBBlock, which must already exist as an object. Each
		// createPackageContents is guarded, so packages already built skip the call.
		theErrorsPackage.createPackageContents();
		theBehaviorPackage.createPackageContents();
		theCbdataPackage.createPackageContents();
		theRequirementsPackage.createPackageContents();
		theValuePackage.createPackageContents();
		theVariablesPackage.createPackageContents();
		theControlPackage.createPackageContents();
		theLoopPackage.createPackageContents();
		theConfigurationPackage.createPackageContents();
		theSelectorsPackage.createPackageContents();
		theEditPackage.createPackageContents();

		// Stage two: names, supertypes, features and enum literals, run for all packages only
		// after every shell from stage one exists.
		theErrorsPackage.initializePackageContents();
		theBehaviorPackage.initializePackageContents();
		theCbdataPackage.initializePackageContents();
		theRequirementsPackage.initializePackageContents();
		theValuePackage.initializePackageContents();
		theVariablesPackage.initializePackageContents();
		theControlPackage.initializePackageContents();
		theLoopPackage.initializePackageContents();
		theConfigurationPackage.initializePackageContents();
		theSelectorsPackage.initializePackageContents();
		theEditPackage.initializePackageContents();

		// Freezing follows full initialization, since the metadata must be complete by then; only
		// this package is frozen and registered here.
		theErrorsPackage.freeze();
		// Registering under the namespace URI makes later init calls, and ErrorsFactoryImpl.init
		// through getEFactory, find this instance.
		EPackage.Registry.INSTANCE.put(ErrorsPackage.eNS_URI, theErrorsPackage);
		return theErrorsPackage;
	}

	public EClass getCBErrorHost() {
		return cBErrorHostEClass;
	}

	public EReference getCBErrorHost_CBErrors() {
		// Features are found by list position, not by name: index 0 is the first feature created
		// for this class in createPackageContents.
		return (EReference) cBErrorHostEClass.getEStructuralFeatures().get(0);
	}

	public EClass getCBErrorBehavior() {
		return cBErrorBehaviorEClass;
	}

	public EAttribute getCBErrorBehavior_Behavior() {
		return (EAttribute) cBErrorBehaviorEClass.getEStructuralFeatures().get(0);
	}

	public EClass getCBErrorType() {
		return cBErrorTypeEClass;
	}

	public EClass getCBErrorTypeCustomCodeException() {
		return cBErrorTypeCustomCodeExceptionEClass;
	}

	public EClass getCBError() {
		return cBErrorEClass;
	}

	public EAttribute getCBError_Message() {
		// For CBError the positions 0, 1 and 2 are message, errorType and errorBehavior, matching
		// the order of the three create calls; reordering those calls would make these getters
		// return the wrong feature or fail the cast.
		return (EAttribute) cBErrorEClass.getEStructuralFeatures().get(0);
	}

	public EReference getCBError_ErrorType() {
		return (EReference) cBErrorEClass.getEStructuralFeatures().get(1);
	}

	public EReference getCBError_ErrorBehavior() {
		return (EReference) cBErrorEClass.getEStructuralFeatures().get(2);
	}

	public EClass getCBTestFlowControl() {
		return cBTestFlowControlEClass;
	}

	public EAttribute getCBTestFlowControl_Message() {
		// Same rule for CBTestFlowControl: message at 0, errorBehavior at 1.
		return (EAttribute) cBTestFlowControlEClass.getEStructuralFeatures().get(0);
	}

	public EReference getCBTestFlowControl_ErrorBehavior() {
		return (EReference) cBTestFlowControlEClass.getEStructuralFeatures().get(1);
	}

	public EClass getCBErrorTypeAuthentication() {
		return cBErrorTypeAuthenticationEClass;
	}

	public EClass getCBErrorTypeConnect() {
		return cBErrorTypeConnectEClass;
	}

	public EClass getCBErrorTypeContentVP() {
		return cBErrorTypeContentVPEClass;
	}

	public EClass getCBErrorTypeCustomCode() {
		return cBErrorTypeCustomCodeEClass;
	}

	public EClass getCBErrorTypeCustomVP() {
		return cBErrorTypeCustomVPEClass;
	}

	public EClass getCBErrorTypeDroppedConnection() {
		return cBErrorTypeDroppedConnectionEClass;
	}

	public EClass getCBErrorTypeEndOfDatapool() {
		return cBErrorTypeEndOfDatapoolEClass;
	}

	public EClass getCBErrorTypeReference() {
		return cBErrorTypeReferenceEClass;
	}

	public EClass getCBErrorTypeServerTimeout() {
		return cBErrorTypeServerTimeoutEClass;
	}

	public EClass getCBErrorTypeSubstitution() {
		return cBErrorTypeSubstitutionEClass;
	}

	public EClass getCBErrorTypeTestVerdictFail() {
		return cBErrorTypeTestVerdictFailEClass;
	}

	public EEnum getCBErrorBehaviorEnum() {
		return cBErrorBehaviorEnumEEnum;
	}

	public ErrorsFactory getErrorsFactory() {
		// The factory instance passed to the constructor, cast to the errors-specific interface.
		return (ErrorsFactory) getEFactoryInstance();
	}

	/**
	 * Makes createPackageContents idempotent, which matters when it is called both from this
	 * package's init and from elsewhere.
	 */
	private boolean isCreated = false;

	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;
		// The number given to createEClass becomes the classifier ID; ErrorsFactoryImpl.create
		// switches on it against ErrorsPackage's constants, so each number must equal the matching
		// constant, e.g. the 4 given to cBErrorEClass must be the value of ErrorsPackage.CB_ERROR.
		cBErrorHostEClass = createEClass(0);
		// Created first within its class so getCBErrorHost_CBErrors finds it at index 0.
		createEReference(cBErrorHostEClass, 0);
		cBErrorBehaviorEClass = createEClass(1);
		// The integer here is the feature ID recorded on the new attribute; it is not the list
		// index the getters use, which for this class is 0.
		createEAttribute(cBErrorBehaviorEClass, 5);
		cBErrorTypeEClass = createEClass(2);
		cBErrorTypeCustomCodeExceptionEClass = createEClass(3);
		cBErrorEClass = createEClass(4);
		// Order matters: attribute first, then errorType, then errorBehavior, giving list
		// positions 0, 1 and 2.
		createEAttribute(cBErrorEClass, 5);
		createEReference(cBErrorEClass, 6);
		createEReference(cBErrorEClass, 7);
		cBTestFlowControlEClass = createEClass(5);
		createEAttribute(cBTestFlowControlEClass, 5);
		createEReference(cBTestFlowControlEClass, 6);
		cBErrorTypeAuthenticationEClass = createEClass(6);
		cBErrorTypeConnectEClass = createEClass(7);
		cBErrorTypeContentVPEClass = createEClass(8);
		cBErrorTypeCustomCodeEClass = createEClass(9);
		cBErrorTypeCustomVPEClass = createEClass(10);
		cBErrorTypeDroppedConnectionEClass = createEClass(11);
		cBErrorTypeEndOfDatapoolEClass = createEClass(12);
		cBErrorTypeReferenceEClass = createEClass(13);
		cBErrorTypeServerTimeoutEClass = createEClass(14);
		cBErrorTypeSubstitutionEClass = createEClass(15);
		cBErrorTypeTestVerdictFailEClass = createEClass(16);
		// The enum takes the next number, 17, after the seventeen classes numbered 0 to 16 above.
		cBErrorBehaviorEnumEEnum = createEEnum(17);
	}

	/**
	 * Guards initializePackageContents the same way isCreated guards creation.
	 */
	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		// The identity values set here are the ErrorsPackage constants eNAME, eNS_PREFIX and
		// eNS_URI, the last also being the registry key used by init.
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		// Read from the registry rather than held as a field, so BehaviorPackage must be
		// registered by now; otherwise the supertype calls below fail with a NullPointerException.
		BehaviorPackage theBehaviorPackage = (BehaviorPackage) EPackage.Registry.INSTANCE.getEPackage(BehaviorPackage.eNS_URI);

		// CBErrorBehavior, CBErrorType, CBError and CBTestFlowControl inherit from CBBlock of the
		// behavior package, matching their Impl classes extending CBBlockImpl; CBErrorHost gets no
		// supertype.
		cBErrorBehaviorEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		cBErrorTypeEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		// Each concrete error type takes this package's CBErrorType as supertype, mirroring
		// CBErrorTypeImpl as the Java superclass of every such Impl.
		cBErrorTypeCustomCodeExceptionEClass.getESuperTypes().add(this.getCBErrorType());
		cBErrorEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		cBTestFlowControlEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		cBErrorTypeAuthenticationEClass.getESuperTypes().add(this.getCBErrorType());
		cBErrorTypeConnectEClass.getESuperTypes().add(this.getCBErrorType());
		cBErrorTypeContentVPEClass.getESuperTypes().add(this.getCBErrorType());
		cBErrorTypeCustomCodeEClass.getESuperTypes().add(this.getCBErrorType());
		cBErrorTypeCustomVPEClass.getESuperTypes().add(this.getCBErrorType());
		cBErrorTypeDroppedConnectionEClass.getESuperTypes().add(this.getCBErrorType());
		cBErrorTypeEndOfDatapoolEClass.getESuperTypes().add(this.getCBErrorType());
		cBErrorTypeReferenceEClass.getESuperTypes().add(this.getCBErrorType());
		cBErrorTypeServerTimeoutEClass.getESuperTypes().add(this.getCBErrorType());
		cBErrorTypeSubstitutionEClass.getESuperTypes().add(this.getCBErrorType());
		cBErrorTypeTestVerdictFailEClass.getESuperTypes().add(this.getCBErrorType());

		// CBErrorHost is declared abstract and an interface, so it has no Impl and the factory
		// cannot create it; the trailing true marks the class as generated.
		initEClass(cBErrorHostEClass, CBErrorHost.class, "CBErrorHost", IS_ABSTRACT, IS_INTERFACE, true);
		// CBErrors is a containment list (IS_COMPOSITE) with no opposite reference, lower bound 0
		// and upper bound -1, EMF's marker for unbounded; it is ordered and unique, so the same
		// CBError cannot appear twice, and proxies are not resolved.
		initEReference(getCBErrorHost_CBErrors(), this.getCBError(), null, "CBErrors", null, 0, -1, CBErrorHost.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBErrorBehaviorEClass, CBErrorBehavior.class, "CBErrorBehavior", !IS_ABSTRACT, !IS_INTERFACE, true);
		// The behavior attribute is optional and single-valued with default literal "UNDEFINED",
		// which EMF turns into the default value by calling the factory's createFromString; the
		// attribute is not unsettable, so unsetting it just restores that default.
		initEAttribute(getCBErrorBehavior_Behavior(), this.getCBErrorBehaviorEnum(), "behavior", "UNDEFINED", 0, 1, CBErrorBehavior.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Abstract but not an interface, matching the abstract CBErrorTypeImpl class; the factory
		// has no case for it.
		initEClass(cBErrorTypeEClass, CBErrorType.class, "CBErrorType", IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBErrorTypeCustomCodeExceptionEClass, CBErrorTypeCustomCodeException.class, "CBErrorTypeCustomCodeException", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBErrorEClass, CBError.class, "CBError", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getCBError_Message(), ecorePackage.getEString(), "message", null, 0, 1, CBError.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// errorType and errorBehavior are optional single containments, so each CBError owns at
		// most one of each and serializes them nested inside itself.
		initEReference(getCBError_ErrorType(), this.getCBErrorType(), null, "errorType", null, 0, 1, CBError.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getCBError_ErrorBehavior(), this.getCBErrorBehavior(), null, "errorBehavior", null, 0, 1, CBError.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBTestFlowControlEClass, CBTestFlowControl.class, "CBTestFlowControl", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getCBTestFlowControl_Message(), ecorePackage.getEString(), "message", null, 0, 1, CBTestFlowControl.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// CBTestFlowControl repeats CBError's errorBehavior containment, without an error type.
		initEReference(getCBTestFlowControl_ErrorBehavior(), this.getCBErrorBehavior(), null, "errorBehavior", null, 0, 1, CBTestFlowControl.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBErrorTypeAuthenticationEClass, CBErrorTypeAuthentication.class, "CBErrorTypeAuthentication", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBErrorTypeConnectEClass, CBErrorTypeConnect.class, "CBErrorTypeConnect", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBErrorTypeContentVPEClass, CBErrorTypeContentVP.class, "CBErrorTypeContentVP", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBErrorTypeCustomCodeEClass, CBErrorTypeCustomCode.class, "CBErrorTypeCustomCode", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBErrorTypeCustomVPEClass, CBErrorTypeCustomVP.class, "CBErrorTypeCustomVP", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBErrorTypeDroppedConnectionEClass, CBErrorTypeDroppedConnection.class, "CBErrorTypeDroppedConnection", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBErrorTypeEndOfDatapoolEClass, CBErrorTypeEndOfDatapool.class, "CBErrorTypeEndOfDatapool", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBErrorTypeReferenceEClass, CBErrorTypeReference.class, "CBErrorTypeReference", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBErrorTypeServerTimeoutEClass, CBErrorTypeServerTimeout.class, "CBErrorTypeServerTimeout", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBErrorTypeSubstitutionEClass, CBErrorTypeSubstitution.class, "CBErrorTypeSubstitution", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBErrorTypeTestVerdictFailEClass, CBErrorTypeTestVerdictFail.class, "CBErrorTypeTestVerdictFail", !IS_ABSTRACT, !IS_INTERFACE, true);
		// Literals are added in this order, which fixes their order in the EEnum's literal list.
		initEEnum(cBErrorBehaviorEnumEEnum, CBErrorBehaviorEnum.class, "CBErrorBehaviorEnum");
		addEEnumLiteral(cBErrorBehaviorEnumEEnum, CBErrorBehaviorEnum.UNDEFINED);
		addEEnumLiteral(cBErrorBehaviorEnumEEnum, CBErrorBehaviorEnum.CONTINUE);
		addEEnumLiteral(cBErrorBehaviorEnumEEnum, CBErrorBehaviorEnum.CONTINUE_LOOP_ITERATION);
		addEEnumLiteral(cBErrorBehaviorEnumEEnum, CBErrorBehaviorEnum.EXIT_LOOP);
		addEEnumLiteral(cBErrorBehaviorEnumEEnum, CBErrorBehaviorEnum.EXIT_TRANSACTION);
		addEEnumLiteral(cBErrorBehaviorEnumEEnum, CBErrorBehaviorEnum.EXIT_USER);

		// Gives the finished package a resource keyed by its namespace URI, so references to these
		// classes from model documents can be expressed through that URI.
		createResource(eNS_URI);
	}
}
