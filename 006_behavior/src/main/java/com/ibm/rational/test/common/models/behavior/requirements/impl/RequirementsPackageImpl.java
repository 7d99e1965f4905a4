/*
 * Builds the requirements metamodel at run time: the EClasses, attributes, reference and enum
 * behind the IDs and accessors of RequirementsPackage. Building runs in two phases.
 * createPackageContents makes empty metaobjects numbered by those IDs, and
 * initializePackageContents fills in names, Java types, supertypes, multiplicities and defaults.
 * Supertypes come from the behavior package, so init first gets every package of the common model,
 * runs the create phase on all of them and then the initialize phase on all. It then freezes this
 * package and registers it. Flags keep each step from running twice on this package.
 */
package com.ibm.rational.test.common.models.behavior.requirements.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.impl.CbdataPackageImpl;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.common.models.behavior.configuration.impl.ConfigurationPackageImpl;
import com.ibm.rational.test.common.models.behavior.control.ControlPackage;
import com.ibm.rational.test.common.models.behavior.control.impl.ControlPackageImpl;
import com.ibm.rational.test.common.models.behavior.edit.EditPackage;
import com.ibm.rational.test.common.models.behavior.edit.impl.EditPackageImpl;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import com.ibm.rational.test.common.models.behavior.errors.impl.ErrorsPackageImpl;
import com.ibm.rational.test.common.models.behavior.impl.BehaviorPackageImpl;
import com.ibm.rational.test.common.models.behavior.loop.LoopPackage;
import com.ibm.rational.test.common.models.behavior.loop.impl.LoopPackageImpl;
import com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled;
import com.ibm.rational.test.common.models.behavior.requirements.CBOperands;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirement;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementCustom;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementElement;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementFeature;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsFactory;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsPackage;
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
 * The metadata of the requirements model. The packages of the common model refer to each other, so the
 * first one initialized creates and initializes them all.
 */
public class RequirementsPackageImpl extends EPackageImpl implements RequirementsPackage {
	/**
	 * createPackageContents fills these. Until it runs, the class and enum accessors return null
	 * and the feature accessors fail, so the package must be built before any accessor is used.
	 */
	private EClass cBArmEnabledEClass = null;
	private EClass cBRequirementTargetEClass = null;
	private EClass cBRequirementEClass = null;
	private EClass cBRequirementCustomEClass = null;
	private EClass cBRequirementElementEClass = null;
	private EClass cBRequirementFeatureEClass = null;
	private EEnum cBOperandsEEnum = null;

	/**
	 * Private, so the only instances come from init. Passing the shared factory to the superclass
	 * links the two, which getRequirementsFactory and the factory's getRequirementsPackage rely
	 * on.
	 */
	private RequirementsPackageImpl() {
		super(eNS_URI, RequirementsFactory.eINSTANCE);
	}

	/**
	 * Static, so it holds for the whole class: after the first init call, later calls only look
	 * the package up in the registry.
	 */
	private static boolean isInited = false;

	public static RequirementsPackage init() {
		if (isInited)
			return (RequirementsPackage) EPackage.Registry.INSTANCE.getEPackage(RequirementsPackage.eNS_URI);
		// Reuses a RequirementsPackageImpl already stored in the registry under the namespace URI.
		// Any other registry entry is ignored, and a new package is built.
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		RequirementsPackageImpl theRequirementsPackage = (RequirementsPackageImpl) (registered instanceof RequirementsPackageImpl ? registered : new RequirementsPackageImpl());
		// Set before the other packages are reached, so a call that comes back into this init
		// through their code takes the early branch instead of building a second package.
		isInited = true;
		// Forces the Ecore package to load, because initializePackageContents takes EBoolean and
		// EString from it.
		EcorePackage.eINSTANCE.eClass();
		// For each package of the common model, the code takes the registered implementation if
		// there is one, otherwise that package's eINSTANCE. Each is cast to its Impl class so that
		// the two phase methods below can be called on it.
		Object registeredBehaviorPackage = EPackage.Registry.INSTANCE.getEPackage(BehaviorPackage.eNS_URI);
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl) (registeredBehaviorPackage instanceof BehaviorPackageImpl ? registeredBehaviorPackage : BehaviorPackage.eINSTANCE);
		Object registeredCbdataPackage = EPackage.Registry.INSTANCE.getEPackage(CbdataPackage.eNS_URI);
		CbdataPackageImpl theCbdataPackage = (CbdataPackageImpl) (registeredCbdataPackage instanceof CbdataPackageImpl ? registeredCbdataPackage : CbdataPackage.eINSTANCE);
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
		Object registeredConfigurationPackage = EPackage.Registry.INSTANCE.getEPackage(ConfigurationPackage.eNS_URI);
		ConfigurationPackageImpl theConfigurationPackage = (ConfigurationPackageImpl) (registeredConfigurationPackage instanceof ConfigurationPackageImpl ? registeredConfigurationPackage : ConfigurationPackage.eINSTANCE);
		Object registeredSelectorsPackage = EPackage.Registry.INSTANCE.getEPackage(SelectorsPackage.eNS_URI);
		SelectorsPackageImpl theSelectorsPackage = (SelectorsPackageImpl) (registeredSelectorsPackage instanceof SelectorsPackageImpl ? registeredSelectorsPackage : SelectorsPackage.eINSTANCE);
		Object registeredEditPackage = EPackage.Registry.INSTANCE.getEPackage(EditPackage.eNS_URI);
		EditPackageImpl theEditPackage = (EditPackageImpl) (registeredEditPackage instanceof EditPackageImpl ? registeredEditPackage : EditPackage.eINSTANCE);

		// Every package creates its empty metaobjects before any package is initialized.
		// Initialization links classes across packages, such as CBRequirementTarget to CBBlock of
		// the behavior package, so those metaobjects must already exist. isCreated makes a
		// repeated call on this package return at once.
		theRequirementsPackage.createPackageContents();
		theBehaviorPackage.createPackageContents();
		theCbdataPackage.createPackageContents();
		theValuePackage.createPackageContents();
		theVariablesPackage.createPackageContents();
		theErrorsPackage.createPackageContents();
		theControlPackage.createPackageContents();
		theLoopPackage.createPackageContents();
		theConfigurationPackage.createPackageContents();
		theSelectorsPackage.createPackageContents();
		theEditPackage.createPackageContents();

		// Second phase, in the same package order: names, Java types, supertypes, features and
		// defaults. isInitialized guards this package against a second run.
		theRequirementsPackage.initializePackageContents();
		theBehaviorPackage.initializePackageContents();
		theCbdataPackage.initializePackageContents();
		theValuePackage.initializePackageContents();
		theVariablesPackage.initializePackageContents();
		theErrorsPackage.initializePackageContents();
		theControlPackage.initializePackageContents();
		theLoopPackage.initializePackageContents();
		theConfigurationPackage.initializePackageContents();
		theSelectorsPackage.initializePackageContents();
		theEditPackage.initializePackageContents();

		// Freezes this package only. It is then registered under its namespace URI, which is the
		// key that later calls to init and RequirementsFactoryImpl.init look up.
		theRequirementsPackage.freeze();
		EPackage.Registry.INSTANCE.put(RequirementsPackage.eNS_URI, theRequirementsPackage);
		return theRequirementsPackage;
	}

	public EClass getCBArmEnabled() {
		return cBArmEnabledEClass;
	}

	/**
	 * Indexes are positions in the class's own feature list, in creation order, not feature IDs.
	 * For CBArmEnabled the two coincide: 0 and 1.
	 */
	public EAttribute getCBArmEnabled_ArmEnabled() {
		return (EAttribute) cBArmEnabledEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCBArmEnabled_AnyChildEnabled() {
		return (EAttribute) cBArmEnabledEClass.getEStructuralFeatures().get(1);
	}

	public EClass getCBRequirementTarget() {
		return cBRequirementTargetEClass;
	}

	public EReference getCBRequirementTarget_CBRequirements() {
		// The target's only own feature, so index 0, although its feature ID is 5, after the five
		// it inherits from CBBlock.
		return (EReference) cBRequirementTargetEClass.getEStructuralFeatures().get(0);
	}

	public EClass getCBRequirement() {
		return cBRequirementEClass;
	}

	/**
	 * An index here is the feature ID minus the three features inherited from CBActionElement:
	 * statCounterPath is ID 3 at index 0.
	 */
	public EAttribute getCBRequirement_StatCounterPath() {
		return (EAttribute) cBRequirementEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCBRequirement_Operand() {
		return (EAttribute) cBRequirementEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getCBRequirement_StrVal() {
		return (EAttribute) cBRequirementEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getCBRequirement_IsError() {
		return (EAttribute) cBRequirementEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getCBRequirement_StatCounterPath_ltstats2() {
		return (EAttribute) cBRequirementEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getCBRequirement_Mandatory() {
		// Index 5 is the sixth attribute created, ID 8. Reordering the createEAttribute calls
		// would shift every index in these accessors.
		return (EAttribute) cBRequirementEClass.getEStructuralFeatures().get(5);
	}

	public EClass getCBRequirementCustom() {
		return cBRequirementCustomEClass;
	}

	public EClass getCBRequirementElement() {
		return cBRequirementElementEClass;
	}

	public EAttribute getCBRequirementElement_ElementID() {
		// Index 0 of the class's own features, although its feature ID is 9.
		return (EAttribute) cBRequirementElementEClass.getEStructuralFeatures().get(0);
	}

	public EClass getCBRequirementFeature() {
		return cBRequirementFeatureEClass;
	}

	public EAttribute getCBRequirementFeature_FeatureName() {
		// Index 0 of the class's own features, although its feature ID is 9.
		return (EAttribute) cBRequirementFeatureEClass.getEStructuralFeatures().get(0);
	}

	public EEnum getCBOperands() {
		return cBOperandsEEnum;
	}

	public RequirementsFactory getRequirementsFactory() {
		// Returns the factory that the constructor passed to EPackageImpl.
		return (RequirementsFactory) getEFactoryInstance();
	}

	/**
	 * Instance flag that makes the create phase a no-op after its first run on this package.
	 */
	private boolean isCreated = false;

	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;
		// Each number is the classifier or feature ID from RequirementsPackage. Classifiers are
		// created in ID order from 0 to 6, which is why the enum (4) comes between the custom and
		// element classes.
		cBArmEnabledEClass = createEClass(0);
		createEAttribute(cBArmEnabledEClass, 0);
		createEAttribute(cBArmEnabledEClass, 1);
		cBRequirementTargetEClass = createEClass(1);
		// Only the requirements list is created for the target; its ID of 5 follows the five
		// features it inherits.
		createEReference(cBRequirementTargetEClass, 5);
		cBRequirementEClass = createEClass(2);
		// The six attributes are created in the order of their IDs, 3 to 8. That order fixes the
		// indexes that the getCBRequirement_ accessors read.
		createEAttribute(cBRequirementEClass, 3);
		createEAttribute(cBRequirementEClass, 4);
		createEAttribute(cBRequirementEClass, 5);
		createEAttribute(cBRequirementEClass, 6);
		createEAttribute(cBRequirementEClass, 7);
		createEAttribute(cBRequirementEClass, 8);
		// The custom class gets no features of its own, only its classifier ID.
		cBRequirementCustomEClass = createEClass(3);
		cBOperandsEEnum = createEEnum(4);
		cBRequirementElementEClass = createEClass(5);
		// The element and feature classes each add one attribute, ID 9, after the nine of
		// CBRequirement.
		createEAttribute(cBRequirementElementEClass, 9);
		cBRequirementFeatureEClass = createEClass(6);
		createEAttribute(cBRequirementFeatureEClass, 9);
	}

	/**
	 * Instance flag that makes the initialize phase a no-op after its first run on this package.
	 */
	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		// Name, prefix and URI come from the RequirementsPackage constants, so the metadata
		// matches the registry key.
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		// Looked up by URI to give two classes their supertypes from the behavior package.
		BehaviorPackage theBehaviorPackage = (BehaviorPackage) EPackage.Registry.INSTANCE.getEPackage(BehaviorPackage.eNS_URI);

		// These supertypes make the inherited feature IDs line up. CBRequirementTarget gets the
		// features of CBBlock and CBRequirement those of CBActionElement. The three concrete
		// requirement classes get the nine of CBRequirement, so their own attribute is numbered 9.
		cBRequirementTargetEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		cBRequirementEClass.getESuperTypes().add(theBehaviorPackage.getCBActionElement());
		cBRequirementCustomEClass.getESuperTypes().add(this.getCBRequirement());
		cBRequirementElementEClass.getESuperTypes().add(this.getCBRequirement());
		cBRequirementFeatureEClass.getESuperTypes().add(this.getCBRequirement());

		// Abstract and an interface, so the factory cannot create it. Its two boolean attributes
		// are optional (0..1), stored, changeable and not derived.
		initEClass(cBArmEnabledEClass, CBArmEnabled.class, "CBArmEnabled", IS_ABSTRACT, IS_INTERFACE, true);
		initEAttribute(getCBArmEnabled_ArmEnabled(), ecorePackage.getEBoolean(), "armEnabled", null, 0, 1, CBArmEnabled.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBArmEnabled_AnyChildEnabled(), ecorePackage.getEBoolean(), "anyChildEnabled", null, 0, 1, CBArmEnabled.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Concrete, so the factory can create it.
		initEClass(cBRequirementTargetEClass, CBRequirementTarget.class, "CBRequirementTarget", !IS_ABSTRACT, !IS_INTERFACE, true);
		// Composite, with bounds 0 to -1 (unbounded), ordered and unique, and without proxy
		// resolution: the target owns its requirements and keeps them in insertion order.
		initEReference(getCBRequirementTarget_CBRequirements(), this.getCBRequirement(), null, "CBRequirements", null, 0, -1, CBRequirementTarget.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Abstract, so only the three requirement subclasses below can be instantiated.
		initEClass(cBRequirementEClass, CBRequirement.class, "CBRequirement", IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getCBRequirement_StatCounterPath(), ecorePackage.getEString(), "statCounterPath", null, 0, 1, CBRequirement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The default is written as the enum's name. The factory's createFromString turns it into
		// LESS_THAN_OR_EQUAL_TO, since it accepts names as well as literals.
		initEAttribute(getCBRequirement_Operand(), this.getCBOperands(), "operand", "LESS_THAN_OR_EQUAL_TO", 0, 1, CBRequirement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBRequirement_StrVal(), ecorePackage.getEString(), "strVal", null, 0, 1, CBRequirement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// isError has no default literal, so, as an EBoolean, it defaults to false.
		initEAttribute(getCBRequirement_IsError(), ecorePackage.getEBoolean(), "isError", null, 0, 1, CBRequirement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBRequirement_StatCounterPath_ltstats2(), ecorePackage.getEString(), "statCounterPath_ltstats2", null, 0, 1, CBRequirement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// mandatory is the only attribute in this package whose default is true.
		initEAttribute(getCBRequirement_Mandatory(), ecorePackage.getEBoolean(), "mandatory", "true", 0, 1, CBRequirement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBRequirementCustomEClass, CBRequirementCustom.class, "CBRequirementCustom", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBRequirementElementEClass, CBRequirementElement.class, "CBRequirementElement", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getCBRequirementElement_ElementID(), ecorePackage.getEString(), "elementID", null, 0, 1, CBRequirementElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBRequirementFeatureEClass, CBRequirementFeature.class, "CBRequirementFeature", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getCBRequirementFeature_FeatureName(), ecorePackage.getEString(), "featureName", null, 0, 1, CBRequirementFeature.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Literals are added in CBOperands declaration order, so each one's position equals its
		// value, 0 to 5.
		initEEnum(cBOperandsEEnum, CBOperands.class, "CBOperands");
		for (CBOperands operand : CBOperands.values())
			addEEnumLiteral(cBOperandsEEnum, operand);

		// Places the package in a resource under its namespace URI.
		createResource(eNS_URI);
	}
}
