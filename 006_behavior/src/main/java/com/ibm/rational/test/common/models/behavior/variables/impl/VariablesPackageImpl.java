/*
 * Builds the Ecore metadata for the variables model at run time and wires it to the ten other
 * packages of the common model. init makes or reuses the package instance and reaches every
 * related package. It then runs createPackageContents on all of them before
 * initializePackageContents on any, because initialization links classes across packages by
 * supertype and reference type. createPackageContents makes the EClasses and their own features in
 * feature-ID order, which the positional getters depend on. initializePackageContents then adds
 * supertypes, names, types, multiplicities and flags, and static and instance flags make each step
 * run once.
 */
package com.ibm.rational.test.common.models.behavior.variables.impl;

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
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsPackage;
import com.ibm.rational.test.common.models.behavior.requirements.impl.RequirementsPackageImpl;
import com.ibm.rational.test.common.models.behavior.selectors.SelectorsPackage;
import com.ibm.rational.test.common.models.behavior.selectors.impl.SelectorsPackageImpl;
import com.ibm.rational.test.common.models.behavior.value.ValuePackage;
import com.ibm.rational.test.common.models.behavior.value.impl.ValuePackageImpl;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarArray;
import com.ibm.rational.test.common.models.behavior.variables.CBVarCommon;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.common.models.behavior.variables.CBVarInit;
import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;
import com.ibm.rational.test.common.models.behavior.variables.VariablesPackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The metadata of the variables model. The packages of the common model refer to each other, so the
 * first one initialized creates and initializes them all.
 */
public class VariablesPackageImpl extends EPackageImpl implements VariablesPackage {
	/**
	 * These are filled by createPackageContents; the getters return null before that.
	 */
	private EClass cBVarCommonEClass = null;
	private EClass cBVarEClass = null;
	private EClass cBVarArrayEClass = null;
	private EClass cBVarSetEClass = null;
	private EClass cBVarContainerEClass = null;
	private EClass cBVarInitEClass = null;

	/**
	 * The constructor is private, so only init creates the package, and it hands the factory
	 * singleton to the EPackageImpl constructor.
	 */
	private VariablesPackageImpl() {
		super(eNS_URI, VariablesFactory.eINSTANCE);
	}

	/**
	 * This flag is set before the related packages are touched, so any nested call to init during
	 * their setup returns early instead of building a second instance.
	 */
	private static boolean isInited = false;

	public static VariablesPackage init() {
		if (isInited)
			return (VariablesPackage) EPackage.Registry.INSTANCE.getEPackage(VariablesPackage.eNS_URI);
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		// Reuses a package impl already registered under the namespace URI, otherwise constructs
		// one; constructing also initializes VariablesFactory.eINSTANCE through the constructor.
		VariablesPackageImpl theVariablesPackage = (VariablesPackageImpl) (registered instanceof VariablesPackageImpl ? registered : new VariablesPackageImpl());
		isInited = true;
		// Ensures Ecore's own package is initialized, since the attributes below use its EBoolean
		// type.
		EcorePackage.eINSTANCE.eClass();
		// Each related package is taken from the registry when an impl instance is there;
		// otherwise its eINSTANCE is used.
		Object registeredBehaviorPackage = EPackage.Registry.INSTANCE.getEPackage(BehaviorPackage.eNS_URI);
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl) (registeredBehaviorPackage instanceof BehaviorPackageImpl ? registeredBehaviorPackage : BehaviorPackage.eINSTANCE);
		Object registeredCbdataPackage = EPackage.Registry.INSTANCE.getEPackage(CbdataPackage.eNS_URI);
		CbdataPackageImpl theCbdataPackage = (CbdataPackageImpl) (registeredCbdataPackage instanceof CbdataPackageImpl ? registeredCbdataPackage : CbdataPackage.eINSTANCE);
		Object registeredRequirementsPackage = EPackage.Registry.INSTANCE.getEPackage(RequirementsPackage.eNS_URI);
		RequirementsPackageImpl theRequirementsPackage = (RequirementsPackageImpl) (registeredRequirementsPackage instanceof RequirementsPackageImpl ? registeredRequirementsPackage : RequirementsPackage.eINSTANCE);
		Object registeredValuePackage = EPackage.Registry.INSTANCE.getEPackage(ValuePackage.eNS_URI);
		ValuePackageImpl theValuePackage = (ValuePackageImpl) (registeredValuePackage instanceof ValuePackageImpl ? registeredValuePackage : ValuePackage.eINSTANCE);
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

		// In phase one every package creates its classes and features before any package
		// initializes, so that supertypes and reference types from other packages, such as
		// CbdataPackage's DataSource, already exist when they are linked.
		theVariablesPackage.createPackageContents();
		theBehaviorPackage.createPackageContents();
		theCbdataPackage.createPackageContents();
		theRequirementsPackage.createPackageContents();
		theValuePackage.createPackageContents();
		theErrorsPackage.createPackageContents();
		theControlPackage.createPackageContents();
		theLoopPackage.createPackageContents();
		theConfigurationPackage.createPackageContents();
		theSelectorsPackage.createPackageContents();
		theEditPackage.createPackageContents();

		// In phase two each package links its classes to the others; the isCreated and
		// isInitialized guards make repeated calls no-ops.
		theVariablesPackage.initializePackageContents();
		theBehaviorPackage.initializePackageContents();
		theCbdataPackage.initializePackageContents();
		theRequirementsPackage.initializePackageContents();
		theValuePackage.initializePackageContents();
		theErrorsPackage.initializePackageContents();
		theControlPackage.initializePackageContents();
		theLoopPackage.initializePackageContents();
		theConfigurationPackage.initializePackageContents();
		theSelectorsPackage.initializePackageContents();
		theEditPackage.initializePackageContents();

		// Only this package is frozen and registered here, after both phases.
		theVariablesPackage.freeze();
		// Registration under eNS_URI lets VariablesFactoryImpl.init and later lookups find this
		// instance.
		EPackage.Registry.INSTANCE.put(VariablesPackage.eNS_URI, theVariablesPackage);
		return theVariablesPackage;
	}

	public EClass getCBVarCommon() {
		return cBVarCommonEClass;
	}

	public EAttribute getCBVarCommon_UninitializeErrorType() {
		// Indexes CBVarCommon's own features, not the inherited ones: local index 0 is feature ID
		// 8, created first in createPackageContents.
		return (EAttribute) cBVarCommonEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCBVarCommon_StorageLocation() {
		// Local index 1 is feature ID 9, because the indexes run in step with the createEAttribute
		// calls.
		return (EAttribute) cBVarCommonEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getCBVarCommon_Hidden() {
		return (EAttribute) cBVarCommonEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getCBVarCommon_CheckValueAtStart() {
		return (EAttribute) cBVarCommonEClass.getEStructuralFeatures().get(3);
	}

	public EClass getCBVar() {
		return cBVarEClass;
	}

	public EReference getCBVar_InitialValue() {
		// Index 0 of CBVar's own features is ID 12, the first ID after the twelve inherited from
		// CBVarCommon.
		return (EReference) cBVarEClass.getEStructuralFeatures().get(0);
	}

	public EReference getCBVar_CBVarSets() {
		return (EReference) cBVarEClass.getEStructuralFeatures().get(1);
	}

	public EReference getCBVar_CBVarSetsProxy() {
		// Index 2 is ID 14, the last feature created for CBVar.
		return (EReference) cBVarEClass.getEStructuralFeatures().get(2);
	}

	public EClass getCBVarArray() {
		return cBVarArrayEClass;
	}

	public EReference getCBVarArray_Values() {
		// This is CBVarArray's single own feature, ID 12.
		return (EReference) cBVarArrayEClass.getEStructuralFeatures().get(0);
	}

	public EClass getCBVarSet() {
		return cBVarSetEClass;
	}

	public EReference getCBVarSet_CBVar() {
		// Index 1 is ID 6, because the CBValue reference (ID 5) was created first, so these
		// getters do not follow their index order.
		return (EReference) cBVarSetEClass.getEStructuralFeatures().get(1);
	}

	public EReference getCBVarSet_CBValue() {
		// Index 0 is ID 5.
		return (EReference) cBVarSetEClass.getEStructuralFeatures().get(0);
	}

	public EReference getCBVarSet_CBVarProxy() {
		// Index 2 is ID 7.
		return (EReference) cBVarSetEClass.getEStructuralFeatures().get(2);
	}

	public EClass getCBVarContainer() {
		return cBVarContainerEClass;
	}

	public EClass getCBVarInit() {
		return cBVarInitEClass;
	}

	public EReference getCBVarInit_Value() {
		// This is CBVarInit's single own feature, ID 5.
		return (EReference) cBVarInitEClass.getEStructuralFeatures().get(0);
	}

	public VariablesFactory getVariablesFactory() {
		// Returns the factory handed to the constructor.
		return (VariablesFactory) getEFactoryInstance();
	}

	/**
	 * Guards createPackageContents, so a repeated call returns without rebuilding.
	 */
	private boolean isCreated = false;

	/**
	 * The numbers are the classifier and feature IDs from VariablesPackage. Features must be
	 * created for each class in ascending ID order, because the getters above find them by
	 * position: for CBVar, IDs 12, 13 and 14 become local indexes 0, 1 and 2.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;
		// CBVarCommon's own attributes take IDs 8 to 11, after the eight inherited from
		// DataSource.
		cBVarCommonEClass = createEClass(0);
		createEAttribute(cBVarCommonEClass, 8);
		createEAttribute(cBVarCommonEClass, 9);
		createEAttribute(cBVarCommonEClass, 10);
		createEAttribute(cBVarCommonEClass, 11);
		cBVarEClass = createEClass(1);
		createEReference(cBVarEClass, 12);
		createEReference(cBVarEClass, 13);
		createEReference(cBVarEClass, 14);
		cBVarArrayEClass = createEClass(2);
		createEReference(cBVarArrayEClass, 12);
		// For CBVarSet, IDs 5, 6 and 7 are CBValue, CBVar and CBVarProxy.
		cBVarSetEClass = createEClass(3);
		createEReference(cBVarSetEClass, 5);
		createEReference(cBVarSetEClass, 6);
		createEReference(cBVarSetEClass, 7);
		// CBVarContainer creates no features; its elements come from CBElementHost.
		cBVarContainerEClass = createEClass(4);
		cBVarInitEClass = createEClass(5);
		createEReference(cBVarInitEClass, 5);
	}

	/**
	 * This is the same one-shot guard, for the second phase.
	 */
	private boolean isInitialized = false;

	/**
	 * Must follow createPackageContents on this package and the related ones, because the getters
	 * it calls index feature lists filled there and it links to classes of other packages.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		// These lookups assume that the related packages are already registered when init reaches
		// this phase.
		CbdataPackage theCbdataPackage = (CbdataPackage) EPackage.Registry.INSTANCE.getEPackage(CbdataPackage.eNS_URI);
		BehaviorPackage theBehaviorPackage = (BehaviorPackage) EPackage.Registry.INSTANCE.getEPackage(BehaviorPackage.eNS_URI);
		ValuePackage theValuePackage = (ValuePackage) EPackage.Registry.INSTANCE.getEPackage(ValuePackage.eNS_URI);

		// Supertypes are added in this order, and inherited features take the lowest IDs in
		// supertype order. That is how CBVarCommon's own attributes start at 8 and
		// CBVarContainer's inherited elements feature sits at 5, after the five from CBBlock.
		cBVarCommonEClass.getESuperTypes().add(theCbdataPackage.getDataSource());
		cBVarEClass.getESuperTypes().add(this.getCBVarCommon());
		cBVarArrayEClass.getESuperTypes().add(this.getCBVarCommon());
		cBVarSetEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		cBVarSetEClass.getESuperTypes().add(theBehaviorPackage.getCBListElement());
		cBVarContainerEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		cBVarContainerEClass.getESuperTypes().add(theBehaviorPackage.getCBElementHost());
		cBVarInitEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());

		// IS_ABSTRACT here matches the factory's create having no case for CBVarCommon.
		initEClass(cBVarCommonEClass, CBVarCommon.class, "CBVarCommon", IS_ABSTRACT, !IS_INTERFACE, true);
		// Default literals: a new variable reads IGNORE as its uninitialize error type and LOCAL
		// as its storage location until these are set.
		initEAttribute(getCBVarCommon_UninitializeErrorType(), theBehaviorPackage.getCBErrorType(), "uninitializeErrorType", "IGNORE", 0, 1, CBVarCommon.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBVarCommon_StorageLocation(), theBehaviorPackage.getCBStorageLocation(), "storageLocation", "LOCAL", 0, 1, CBVarCommon.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// There is no default literal, so the EBoolean default of false applies; isHidden and
		// isCheckValueAtStart rely on this to unbox without meeting null.
		initEAttribute(getCBVarCommon_Hidden(), ecorePackage.getEBoolean(), "hidden", null, 0, 1, CBVarCommon.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBVarCommon_CheckValueAtStart(), ecorePackage.getEBoolean(), "checkValueAtStart", null, 0, 1, CBVarCommon.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBVarEClass, CBVar.class, "CBVar", !IS_ABSTRACT, !IS_INTERFACE, true);
		// Upper bound 1 and composite, so the initial value is owned by its variable, and proxies
		// are not resolved for it.
		initEReference(getCBVar_InitialValue(), theValuePackage.getCBValue(), null, "initialValue", null, 0, 1, CBVar.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Upper bound -1 means unbounded. The reference is not composite and resolves proxies, so
		// the list only points at list elements owned elsewhere, while the proxy list below is
		// contained.
		initEReference(getCBVar_CBVarSets(), theBehaviorPackage.getCBListElement(), null, "CBVarSets", null, 0, -1, CBVar.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getCBVar_CBVarSetsProxy(), theBehaviorPackage.getCBListElementProxy(), null, "CBVarSetsProxy", null, 0, -1, CBVar.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBVarArrayEClass, CBVarArray.class, "CBVarArray", !IS_ABSTRACT, !IS_INTERFACE, true);
		// Ordered and unique, so values keep their insertion order and EMF refuses the same
		// CBValueString object twice.
		initEReference(getCBVarArray_Values(), theValuePackage.getCBValueString(), null, "values", null, 0, -1, CBVarArray.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBVarSetEClass, CBVarSet.class, "CBVarSet", !IS_ABSTRACT, !IS_INTERFACE, true);
		// CBValue is contained in the set, while CBVar on the next line is only referenced, with
		// proxy resolution on.
		initEReference(getCBVarSet_CBValue(), theValuePackage.getCBValue(), null, "CBValue", null, 0, 1, CBVarSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getCBVarSet_CBVar(), this.getCBVar(), null, "CBVar", null, 0, 1, CBVarSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// CBVarProxy is a single contained proxy object.
		initEReference(getCBVarSet_CBVarProxy(), theBehaviorPackage.getCBListElementProxy(), null, "CBVarProxy", null, 0, 1, CBVarSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBVarContainerEClass, CBVarContainer.class, "CBVarContainer", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBVarInitEClass, CBVarInit.class, "CBVarInit", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEReference(getCBVarInit_Value(), theValuePackage.getCBValue(), null, "value", null, 0, 1, CBVarInit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Creates a resource for the package at its namespace URI, so that model files can refer
		// to these classes by that URI.
		createResource(eNS_URI);
	}
}
