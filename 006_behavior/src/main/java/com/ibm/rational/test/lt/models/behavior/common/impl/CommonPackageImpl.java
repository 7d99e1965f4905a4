/*
 * Builds the EMF Ecore metadata for the common behavior model: fourteen EClasses and two EEnums
 * for if/condition/operand structures, containers, dependencies and name-value pairs. Each
 * classifier and feature is exposed through a getter. Setup runs in two phases driven by the
 * static init method. createPackageContents allocates the bare classifiers and their features by
 * numeric ID. initializePackageContents then names them, wires supertypes, types each feature
 * against this package and the data, lttest and behavior packages, and declares operations and
 * enum literals. init runs every create before any initialize across all seven linked packages,
 * and guard flags make each phase, and init itself, run at most once.
 */
package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.impl.BehaviorPackageImpl;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTDependencyType;
import com.ibm.rational.test.lt.models.behavior.common.LTOperator;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.impl.HttpPackageImpl;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpPackage;
import com.ibm.rational.test.lt.models.behavior.http.vp.impl.VpPackageImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.LttestPackageImpl;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;
import com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * A single metadata object. The classifier getters return the fields stored by
 * createPackageContents. The feature getters read fixed positions in each class's own feature
 * list, so they depend on the order of the createE* calls there.
 */
public class CommonPackageImpl extends EPackageImpl implements CommonPackage {
	/**
	 * Classifier handles filled in by createPackageContents. They stay null until it runs, so a
	 * classifier getter called earlier returns null and a feature getter fails dereferencing it.
	 */
	private EClass ltIfEClass = null;
	private EClass ltConditionEClass = null;
	private EClass ltOperandEClass = null;
	private EClass ltContainerEClass = null;
	private EClass ltTrueContainerEClass = null;
	private EClass ltFalseContainerEClass = null;
	private EClass ltLeftOperandEClass = null;
	private EClass ltRightOperandEClass = null;
	private EClass ltInternationalEClass = null;
	private EClass ltArmEnabledEClass = null;
	private EClass ltDependencyEClass = null;
	private EClass ltBlockEClass = null;
	private EClass ltNameValuePairEClass = null;
	private EClass ltNameTypeValueEClass = null;
	/**
	 * Handles for the operator and dependency-type enumerations. Their literals are added only in
	 * initializePackageContents.
	 */
	private EEnum ltOperatorEEnum = null;
	private EEnum ltDependencyTypeEEnum = null;
	/**
	 * Static, so it spans the whole JVM: once set, every later init call returns the registry
	 * entry instead of building a new package.
	 */
	private static boolean isInited = false;
	/**
	 * Per-instance guards that turn a second call of createPackageContents or
	 * initializePackageContents into a no-op, so no classifier, supertype or literal is added
	 * twice.
	 */
	private boolean isCreated = false;
	private boolean isInitialized = false;

	/**
	 * This package cannot be instantiated
	 */
	private CommonPackageImpl() {
		// Passes the nsURI and the factory singleton to the EMF base constructor, which records
		// this package in the global registry under that URI. init's early return looks the
		// package up through that entry.
		super("com.ibm.rational.test.lt.models.behavior.common", CommonFactory.eINSTANCE);
	}

	/**
	 * Returns the registered package. On the first call it constructs and fully builds it together
	 * with the six linked packages.
	 */
	public static CommonPackage init() {
		// On repeat calls the registry entry is returned after a cast to CommonPackage, so a
		// non-matching object under this URI would throw ClassCastException.
		if (isInited)
			return (CommonPackage) EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.common");
		// Reuses a registry entry only if it is already this implementation class. Otherwise, for
		// example when nothing is registered yet, a new instance is built.
		CommonPackageImpl theCommonPackage = (CommonPackageImpl) (EPackage.Registry.INSTANCE
			.get("com.ibm.rational.test.lt.models.behavior.common") instanceof CommonPackageImpl
				? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.common")
				: new CommonPackageImpl());
		// Set before the linked packages are fetched. Any reentrant call to init while they load
		// therefore takes the early return instead of creating a second instance.
		isInited = true;
		// Each linked package is taken from the registry when an EPackage is there, else from its
		// eINSTANCE. The cast to the Impl class requires that exact implementation and throws
		// ClassCastException otherwise.
		HttpPackageImpl theHttpPackage = (HttpPackageImpl) (EPackage.Registry.INSTANCE
			.get("com.ibm.rational.test.lt.models.behavior.http") instanceof EPackage
				? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.http")
				: HttpPackage.eINSTANCE);
		VpPackageImpl theVpPackage = (VpPackageImpl) (EPackage.Registry.INSTANCE
			.get("com.ibm.rational.test.lt.models.behavior.http.vp") instanceof EPackage
				? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.http.vp")
				: VpPackage.eINSTANCE);
		LttestPackageImpl theLttestPackage = (LttestPackageImpl) (EPackage.Registry.INSTANCE
			.get("com.ibm.rational.test.lt.models.behavior.lttest") instanceof EPackage
				? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.lttest")
				: LttestPackage.eINSTANCE);
		DataPackageImpl theDataPackage = (DataPackageImpl) (EPackage.Registry.INSTANCE
			.get("com.ibm.rational.test.lt.models.behavior.data") instanceof EPackage
				? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.data")
				: DataPackage.eINSTANCE);
		VpsPackageImpl theVpsPackage = (VpsPackageImpl) (EPackage.Registry.INSTANCE
				.get("com.ibm.rational.test.lt.models.behavior.vps") instanceof EPackage
						? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.vps")
						: VpsPackage.eINSTANCE);
		// The behavior package sits under a different namespace root but is linked the same way,
		// because LTBlock and LTContainer refer to its CBBlock and CBActionElement.
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl) (EPackage.Registry.INSTANCE
			.get("com.ibm.rational.test.common.models.behavior") instanceof EPackage
				? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.common.models.behavior")
				: BehaviorPackage.eINSTANCE);
		// Phase one for every package allocates only bare classifiers and feature slots, so none
		// of these calls reads another package's contents.
		theCommonPackage.createPackageContents();
		theHttpPackage.createPackageContents();
		theVpPackage.createPackageContents();
		theLttestPackage.createPackageContents();
		theDataPackage.createPackageContents();
		theVpsPackage.createPackageContents();
		theBehaviorPackage.createPackageContents();
		// Phase two starts only after all seven creates. Initialization types features and
		// supertypes with classifiers from other packages, such as DataSourceConsumer or CBBlock,
		// and those classifiers must already exist.
		theCommonPackage.initializePackageContents();
		theHttpPackage.initializePackageContents();
		theVpPackage.initializePackageContents();
		theLttestPackage.initializePackageContents();
		theDataPackage.initializePackageContents();
		theVpsPackage.initializePackageContents();
		theBehaviorPackage.initializePackageContents();
		// Returned only after all fourteen phase calls, so the caller receives a fully typed
		// package.
		return theCommonPackage;
	}

	public EClass getLTIf() {
		return ltIfEClass;
	}

	/**
	 * Position 0 of LTIf's local feature list, matching the first createEReference for it. All
	 * three LTIf getters rely on that creation order.
	 */
	public EReference getLTIf_Condition() {
		return (EReference) ltIfEClass.getEStructuralFeatures().get(0);
	}

	public EReference getLTIf_FalseContainer() {
		return (EReference) ltIfEClass.getEStructuralFeatures().get(1);
	}

	public EReference getLTIf_TrueContainer() {
		return (EReference) ltIfEClass.getEStructuralFeatures().get(2);
	}

	public EClass getLTCondition() {
		return ltConditionEClass;
	}

	/**
	 * Condition features: attributes occupy positions 0 to 2 and references 3 and 4, mirroring the
	 * creation order in createPackageContents.
	 */
	public EAttribute getLTCondition_Operator() {
		return (EAttribute) ltConditionEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getLTCondition_Negation() {
		return (EAttribute) ltConditionEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getLTCondition_CaseSensitive() {
		return (EAttribute) ltConditionEClass.getEStructuralFeatures().get(2);
	}

	public EReference getLTCondition_LeftOperand() {
		return (EReference) ltConditionEClass.getEStructuralFeatures().get(3);
	}

	public EReference getLTCondition_RightOperand() {
		return (EReference) ltConditionEClass.getEStructuralFeatures().get(4);
	}

	public EClass getLTOperand() {
		return ltOperandEClass;
	}

	/**
	 * Operand value and charset sit at positions 0 and 1, and the dataSource and datasourceProxy
	 * references at 2 and 3.
	 */
	public EAttribute getLTOperand_Value() {
		return (EAttribute) ltOperandEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getLTOperand_Charset() {
		return (EAttribute) ltOperandEClass.getEStructuralFeatures().get(1);
	}

	public EReference getLTOperand_DataSource() {
		return (EReference) ltOperandEClass.getEStructuralFeatures().get(2);
	}

	public EReference getLTOperand_DatasourceProxy() {
		return (EReference) ltOperandEClass.getEStructuralFeatures().get(3);
	}

	public EClass getLTContainer() {
		return ltContainerEClass;
	}

	/**
	 * LTContainer has a single local feature, the elements list, which its true and false
	 * subclasses inherit.
	 */
	public EReference getLTContainer_Elements() {
		return (EReference) ltContainerEClass.getEStructuralFeatures().get(0);
	}

	public EClass getLTTrueContainer() {
		return ltTrueContainerEClass;
	}

	public EClass getLTFalseContainer() {
		return ltFalseContainerEClass;
	}

	public EClass getLTLeftOperand() {
		return ltLeftOperandEClass;
	}

	public EClass getLTRightOperand() {
		return ltRightOperandEClass;
	}

	public EClass getLTInternational() {
		return ltInternationalEClass;
	}

	public EClass getLTArmEnabled() {
		return ltArmEnabledEClass;
	}

	public EAttribute getLTArmEnabled_ArmEnabled() {
		return (EAttribute) ltArmEnabledEClass.getEStructuralFeatures().get(0);
	}

	public EClass getLTDependency() {
		return ltDependencyEClass;
	}

	/**
	 * Dependency features: dependsType at 0, dependsAmount at 1, dependsProxy at 2.
	 */
	public EAttribute getLTDependency_DependsType() {
		return (EAttribute) ltDependencyEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getLTDependency_DependsAmount() {
		return (EAttribute) ltDependencyEClass.getEStructuralFeatures().get(1);
	}

	public EReference getLTDependency_DependsProxy() {
		return (EReference) ltDependencyEClass.getEStructuralFeatures().get(2);
	}

	public EClass getLTBlock() {
		return ltBlockEClass;
	}

	public EClass getLTNameValuePair() {
		return ltNameValuePairEClass;
	}

	public EAttribute getLTNameValuePair_Value() {
		return (EAttribute) ltNameValuePairEClass.getEStructuralFeatures().get(0);
	}

	public EClass getLTNameTypeValue() {
		return ltNameTypeValueEClass;
	}

	/**
	 * These read local positions 0 and 1, while the features were created with IDs 1 and 2. The
	 * getters index the list order, not the ID passed to createEAttribute.
	 */
	public EAttribute getLTNameTypeValue_DataType() {
		return (EAttribute) ltNameTypeValueEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getLTNameTypeValue_PropertyId() {
		return (EAttribute) ltNameTypeValueEClass.getEStructuralFeatures().get(1);
	}

	public EEnum getLTOperator() {
		return ltOperatorEEnum;
	}

	public EEnum getLTDependencyType() {
		return ltDependencyTypeEEnum;
	}

	/**
	 * Returns the factory instance cast to CommonFactory. Through the constructor this is
	 * CommonFactory.eINSTANCE unless it is replaced later.
	 */
	public CommonFactory getCommonFactory() {
		return (CommonFactory) getEFactoryInstance();
	}

	/**
	 * Allocates each classifier with a sequential ID: 0 to 13 for classes, then 14 and 15 for
	 * enums. Each structural feature gets its feature ID here, while names, types and
	 * multiplicities are set in initializePackageContents.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;
		// For a class with features, the order of the createE* calls fixes their positions in its
		// local feature list. For example, LTIf's three references land at 0, 1 and 2, which the
		// getters read by index.
		ltIfEClass = createEClass(0);
		createEReference(ltIfEClass, 0);
		createEReference(ltIfEClass, 1);
		createEReference(ltIfEClass, 2);
		ltConditionEClass = createEClass(1);
		createEAttribute(ltConditionEClass, 0);
		createEAttribute(ltConditionEClass, 1);
		createEAttribute(ltConditionEClass, 2);
		createEReference(ltConditionEClass, 3);
		createEReference(ltConditionEClass, 4);
		ltOperandEClass = createEClass(2);
		createEAttribute(ltOperandEClass, 0);
		createEAttribute(ltOperandEClass, 1);
		createEReference(ltOperandEClass, 2);
		createEReference(ltOperandEClass, 3);
		ltContainerEClass = createEClass(3);
		createEReference(ltContainerEClass, 0);
		// The classes with IDs 4 to 8 and 11 get no local features here. They gain inherited ones
		// through the supertypes set in phase two.
		ltTrueContainerEClass = createEClass(4);
		ltFalseContainerEClass = createEClass(5);
		ltLeftOperandEClass = createEClass(6);
		ltRightOperandEClass = createEClass(7);
		ltInternationalEClass = createEClass(8);
		ltArmEnabledEClass = createEClass(9);
		createEAttribute(ltArmEnabledEClass, 0);
		ltDependencyEClass = createEClass(10);
		createEAttribute(ltDependencyEClass, 0);
		createEAttribute(ltDependencyEClass, 1);
		createEReference(ltDependencyEClass, 2);
		ltBlockEClass = createEClass(11);
		ltNameValuePairEClass = createEClass(12);
		createEAttribute(ltNameValuePairEClass, 0);
		// Created with IDs 1 and 2, yet they are the first and second entries of this class's
		// local list.
		ltNameTypeValueEClass = createEClass(13);
		createEAttribute(ltNameTypeValueEClass, 1);
		createEAttribute(ltNameTypeValueEClass, 2);
		// Enums follow the classes in the same ID sequence.
		ltOperatorEEnum = createEEnum(14);
		ltDependencyTypeEEnum = createEEnum(15);
	}

	/**
	 * Fills in the metadata allocated by createPackageContents, which must already have run.
	 * Otherwise the feature getters used below dereference null classes.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		// The nsURI set here equals the key init uses in the registry.
		setName("common");
		setNsPrefix("common");
		setNsURI("com.ibm.rational.test.lt.models.behavior.common");
		// The three foreign packages are fetched by nsURI. init has already registered and created
		// them, so the casts and the later getX calls see built classifiers.
		DataPackageImpl theDataPackage = (DataPackageImpl) EPackage.Registry.INSTANCE
			.getEPackage("com.ibm.rational.test.lt.models.behavior.data");
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl) EPackage.Registry.INSTANCE
			.getEPackage("com.ibm.rational.test.common.models.behavior");
		LttestPackageImpl theLttestPackage = (LttestPackageImpl) EPackage.Registry.INSTANCE
			.getEPackage("com.ibm.rational.test.lt.models.behavior.lttest");
		// Supertypes are attached before initEClass. LTIf, LTCondition, LTOperand, LTContainer and
		// LTNameValuePair extend LTBlock directly, and the other subclasses here extend one of
		// them. Because LTBlock extends the behavior package's CBBlock, all twelve classes given
		// supertypes reach CBBlock.
		ltIfEClass.getESuperTypes().add(getLTBlock());
		ltConditionEClass.getESuperTypes().add(getLTBlock());
		ltOperandEClass.getESuperTypes().add(getLTBlock());
		// LTOperand has a second supertype from the data package, so every operand is also a
		// DataSourceConsumer.
		ltOperandEClass.getESuperTypes().add(theDataPackage.getDataSourceConsumer());
		ltContainerEClass.getESuperTypes().add(getLTBlock());
		ltTrueContainerEClass.getESuperTypes().add(getLTContainer());
		ltFalseContainerEClass.getESuperTypes().add(getLTContainer());
		ltLeftOperandEClass.getESuperTypes().add(getLTOperand());
		ltRightOperandEClass.getESuperTypes().add(getLTOperand());
		ltBlockEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		ltNameValuePairEClass.getESuperTypes().add(getLTBlock());
		ltNameTypeValueEClass.getESuperTypes().add(getLTNameValuePair());
		// After the name, the flags are abstract, interface and generated instance class, so LTIf
		// is concrete. The instance class is loaded by name once and cached in the matching static
		// field.
		initEClass(
			ltIfEClass,
			class$com$ibm$rational$test$lt$models$behavior$common$LTIf == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTIf = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTIf"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTIf,
			"LTIf",
			false,
			false,
			true);
		// The trailing flags are transient, volatile, changeable, containment, resolve proxies,
		// unsettable, unique, derived and ordered. condition is a required single contained
		// LTCondition with bounds 1..1, whose proxies are not resolved.
		initEReference(
			getLTIf_Condition(),
			getLTCondition(),
			null,
			"condition",
			null,
			1,
			1,
			class$com$ibm$rational$test$lt$models$behavior$common$LTIf == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTIf = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTIf"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTIf,
			false,
			false,
			true,
			true,
			false,
			false,
			true,
			false,
			true);
		// falseContainer has lower bound 0, so an LTIf may omit it. trueContainer below has lower
		// bound 1 and is required.
		initEReference(
			getLTIf_FalseContainer(),
			getLTFalseContainer(),
			null,
			"falseContainer",
			null,
			0,
			1,
			class$com$ibm$rational$test$lt$models$behavior$common$LTIf == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTIf = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTIf"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTIf,
			false,
			false,
			true,
			true,
			false,
			false,
			true,
			false,
			true);
		initEReference(
			getLTIf_TrueContainer(),
			getLTTrueContainer(),
			null,
			"trueContainer",
			null,
			1,
			1,
			class$com$ibm$rational$test$lt$models$behavior$common$LTIf == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTIf = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTIf"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTIf,
			false,
			false,
			true,
			true,
			false,
			false,
			true,
			false,
			true);
		initEClass(
			ltConditionEClass,
			class$com$ibm$rational$test$lt$models$behavior$common$LTCondition == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTCondition = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTCondition"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTCondition,
			"LTCondition",
			false,
			false,
			true);
		// Attribute flags follow transient, volatile, changeable, unsettable, ID, unique, derived
		// and ordered. operator is an optional, changeable, non-ID single value typed by the
		// LTOperator enum, with no default literal.
		initEAttribute(
			getLTCondition_Operator(),
			getLTOperator(),
			"operator",
			null,
			0,
			1,
			class$com$ibm$rational$test$lt$models$behavior$common$LTCondition == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTCondition = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTCondition"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTCondition,
			false,
			false,
			true,
			false,
			false,
			true,
			false,
			true);
		// negation and caseSensitive are plain EBoolean flags with bounds 0..1.
		initEAttribute(
			getLTCondition_Negation(),
			ecorePackage.getEBoolean(),
			"negation",
			null,
			0,
			1,
			class$com$ibm$rational$test$lt$models$behavior$common$LTCondition == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTCondition = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTCondition"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTCondition,
			false,
			false,
			true,
			false,
			false,
			true,
			false,
			true);
		initEAttribute(
			getLTCondition_CaseSensitive(),
			ecorePackage.getEBoolean(),
			"caseSensitive",
			null,
			0,
			1,
			class$com$ibm$rational$test$lt$models$behavior$common$LTCondition == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTCondition = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTCondition"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTCondition,
			false,
			false,
			true,
			false,
			false,
			true,
			false,
			true);
		// Both operands are required contained children. They are typed by the LTLeftOperand and
		// LTRightOperand subclasses rather than the abstract LTOperand.
		initEReference(
			getLTCondition_LeftOperand(),
			getLTLeftOperand(),
			null,
			"leftOperand",
			null,
			1,
			1,
			class$com$ibm$rational$test$lt$models$behavior$common$LTCondition == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTCondition = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTCondition"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTCondition,
			false,
			false,
			true,
			true,
			false,
			false,
			true,
			false,
			true);
		initEReference(
			getLTCondition_RightOperand(),
			getLTRightOperand(),
			null,
			"rightOperand",
			null,
			1,
			1,
			class$com$ibm$rational$test$lt$models$behavior$common$LTCondition == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTCondition = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTCondition"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTCondition,
			false,
			false,
			true,
			true,
			false,
			false,
			true,
			false,
			true);
		// LTOperand is abstract (first flag true), so only its left and right subclasses are
		// instantiable.
		initEClass(
			ltOperandEClass,
			class$com$ibm$rational$test$lt$models$behavior$common$LTOperand == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTOperand = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTOperand"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTOperand,
			"LTOperand",
			true,
			false,
			true);
		// The literal "true" is the default value this attribute reports while it has not been
		// set.
		initEAttribute(
			getLTOperand_Value(),
			ecorePackage.getEString(),
			"value",
			"true",
			0,
			1,
			class$com$ibm$rational$test$lt$models$behavior$common$LTOperand == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTOperand = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTOperand"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTOperand,
			false,
			false,
			true,
			false,
			false,
			true,
			false,
			true);
		initEAttribute(
			getLTOperand_Charset(),
			ecorePackage.getEString(),
			"charset",
			null,
			0,
			1,
			class$com$ibm$rational$test$lt$models$behavior$common$LTOperand == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTOperand = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTOperand"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTOperand,
			false,
			false,
			true,
			false,
			false,
			true,
			false,
			true);
		// Unlike the other references here, dataSource is not containment and resolves proxies. It
		// points at a DataSource held elsewhere rather than owning it.
		initEReference(
			getLTOperand_DataSource(),
			theDataPackage.getDataSource(),
			null,
			"dataSource",
			null,
			1,
			1,
			class$com$ibm$rational$test$lt$models$behavior$common$LTOperand == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTOperand = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTOperand"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTOperand,
			false,
			false,
			true,
			false,
			true,
			false,
			true,
			false,
			true);
		// datasourceProxy is contained and not proxy-resolving, so the operand owns its proxy
		// object.
		initEReference(
			getLTOperand_DatasourceProxy(),
			theDataPackage.getDataSourceProxy(),
			null,
			"datasourceProxy",
			null,
			1,
			1,
			class$com$ibm$rational$test$lt$models$behavior$common$LTOperand == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTOperand = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTOperand"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTOperand,
			false,
			false,
			true,
			true,
			false,
			false,
			true,
			false,
			true);
		// LTContainer is abstract. Its elements list, with bounds 0 to -1 (unbounded), contains
		// CBActionElements from the behavior package.
		initEClass(
			ltContainerEClass,
			class$com$ibm$rational$test$lt$models$behavior$common$LTContainer == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTContainer = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTContainer"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTContainer,
			"LTContainer",
			true,
			false,
			true);
		initEReference(
			getLTContainer_Elements(),
			theBehaviorPackage.getCBActionElement(),
			null,
			"elements",
			null,
			0,
			-1,
			class$com$ibm$rational$test$lt$models$behavior$common$LTContainer == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTContainer = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTContainer"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTContainer,
			false,
			false,
			true,
			true,
			false,
			false,
			true,
			false,
			true);
		initEClass(
			ltTrueContainerEClass,
			class$com$ibm$rational$test$lt$models$behavior$common$LTTrueContainer == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTTrueContainer = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTTrueContainer"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTTrueContainer,
			"LTTrueContainer",
			false,
			false,
			true);
		initEClass(
			ltFalseContainerEClass,
			class$com$ibm$rational$test$lt$models$behavior$common$LTFalseContainer == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTFalseContainer = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTFalseContainer"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTFalseContainer,
			"LTFalseContainer",
			false,
			false,
			true);
		initEClass(
			ltLeftOperandEClass,
			class$com$ibm$rational$test$lt$models$behavior$common$LTLeftOperand == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTLeftOperand = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTLeftOperand"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTLeftOperand,
			"LTLeftOperand",
			false,
			false,
			true);
		initEClass(
			ltRightOperandEClass,
			class$com$ibm$rational$test$lt$models$behavior$common$LTRightOperand == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTRightOperand = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTRightOperand"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTRightOperand,
			"LTRightOperand",
			false,
			false,
			true);
		// LTInternational is abstract and has no features. It contributes only operation
		// signatures.
		initEClass(
			ltInternationalEClass,
			class$com$ibm$rational$test$lt$models$behavior$common$LTInternational == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTInternational = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTInternational"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTInternational,
			"LTInternational",
			true,
			false,
			true);
		// Operations declared with a null return type are void. The two modifyText overloads
		// differ only by parameter list: four strings and an int versus three ints.
		EOperation op = addEOperation(ltInternationalEClass, ecorePackage.getEString(), "toModel");
		addEParameter(op, ecorePackage.getEString(), "str");
		op = addEOperation(ltInternationalEClass, ecorePackage.getEString(), "toDisplay");
		addEParameter(op, ecorePackage.getEString(), "str");
		op = addEOperation(ltInternationalEClass, null, "modifyText");
		addEParameter(op, ecorePackage.getEString(), "attr");
		addEParameter(op, ecorePackage.getEString(), "text");
		addEParameter(op, ecorePackage.getEString(), "newString");
		addEParameter(op, ecorePackage.getEString(), "oldString");
		addEParameter(op, ecorePackage.getEInt(), "modOffset");
		op = addEOperation(ltInternationalEClass, ecorePackage.getEBoolean(), "isAsciified");
		addEParameter(op, ecorePackage.getEString(), "attribute");
		op = addEOperation(ltInternationalEClass, null, "modifyText");
		addEParameter(op, ecorePackage.getEInt(), "modOffset");
		addEParameter(op, ecorePackage.getEInt(), "diff");
		addEParameter(op, ecorePackage.getEInt(), "diffUI");
		// LTArmEnabled is abstract, with one EBoolean attribute and two operations.
		initEClass(
			ltArmEnabledEClass,
			class$com$ibm$rational$test$lt$models$behavior$common$LTArmEnabled == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTArmEnabled = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTArmEnabled,
			"LTArmEnabled",
			true,
			false,
			true);
		initEAttribute(
			getLTArmEnabled_ArmEnabled(),
			ecorePackage.getEBoolean(),
			"armEnabled",
			null,
			0,
			1,
			class$com$ibm$rational$test$lt$models$behavior$common$LTArmEnabled == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTArmEnabled = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTArmEnabled,
			false,
			false,
			true,
			false,
			false,
			true,
			false,
			true);
		// Both operations take no parameters. getArmEnabledAncestor returns this same LTArmEnabled
		// type.
		addEOperation(ltArmEnabledEClass, getLTArmEnabled(), "getArmEnabledAncestor");
		addEOperation(ltArmEnabledEClass, ecorePackage.getEBoolean(), "containsArmEnabled");
		// LTDependency is abstract and pairs an enum kind, a long amount and an optional proxy.
		initEClass(
			ltDependencyEClass,
			class$com$ibm$rational$test$lt$models$behavior$common$LTDependency == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTDependency = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTDependency"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTDependency,
			"LTDependency",
			true,
			false,
			true);
		initEAttribute(
			getLTDependency_DependsType(),
			getLTDependencyType(),
			"dependsType",
			null,
			0,
			1,
			class$com$ibm$rational$test$lt$models$behavior$common$LTDependency == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTDependency = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTDependency"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTDependency,
			false,
			false,
			true,
			false,
			false,
			true,
			false,
			true);
		// dependsAmount is typed as an ELong, a 64-bit value.
		initEAttribute(
			getLTDependency_DependsAmount(),
			ecorePackage.getELong(),
			"dependsAmount",
			null,
			0,
			1,
			class$com$ibm$rational$test$lt$models$behavior$common$LTDependency == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTDependency = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTDependency"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTDependency,
			false,
			false,
			true,
			false,
			false,
			true,
			false,
			true);
		// dependsProxy is an optional contained ProxyElement from the lttest package.
		initEReference(
			getLTDependency_DependsProxy(),
			theLttestPackage.getProxyElement(),
			null,
			"dependsProxy",
			null,
			0,
			1,
			class$com$ibm$rational$test$lt$models$behavior$common$LTDependency == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTDependency = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTDependency"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTDependency,
			false,
			false,
			true,
			true,
			false,
			false,
			true,
			false,
			true);
		// LTBlock is abstract. Its CBBlock supertype was attached above.
		initEClass(
			ltBlockEClass,
			class$com$ibm$rational$test$lt$models$behavior$common$LTBlock == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTBlock = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTBlock"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTBlock,
			"LTBlock",
			true,
			false,
			true);
		// LTNameValuePair is concrete and holds one optional string value.
		initEClass(
			ltNameValuePairEClass,
			class$com$ibm$rational$test$lt$models$behavior$common$LTNameValuePair == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTNameValuePair = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTNameValuePair,
			"LTNameValuePair",
			false,
			false,
			true);
		initEAttribute(
			getLTNameValuePair_Value(),
			ecorePackage.getEString(),
			"value",
			null,
			0,
			1,
			class$com$ibm$rational$test$lt$models$behavior$common$LTNameValuePair == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTNameValuePair = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTNameValuePair,
			false,
			false,
			true,
			false,
			false,
			true,
			false,
			true);
		// LTNameTypeValue inherits value from LTNameValuePair and adds dataType and propertyId.
		initEClass(
			ltNameTypeValueEClass,
			class$com$ibm$rational$test$lt$models$behavior$common$LTNameTypeValue == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTNameTypeValue = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTNameTypeValue,
			"LTNameTypeValue",
			false,
			false,
			true);
		initEAttribute(
			getLTNameTypeValue_DataType(),
			ecorePackage.getEString(),
			"dataType",
			null,
			0,
			1,
			class$com$ibm$rational$test$lt$models$behavior$common$LTNameTypeValue == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTNameTypeValue = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTNameTypeValue,
			false,
			false,
			true,
			false,
			false,
			true,
			false,
			true);
		initEAttribute(
			getLTNameTypeValue_PropertyId(),
			ecorePackage.getEString(),
			"propertyId",
			null,
			0,
			1,
			class$com$ibm$rational$test$lt$models$behavior$common$LTNameTypeValue == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTNameTypeValue = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTNameTypeValue,
			false,
			false,
			true,
			false,
			false,
			true,
			false,
			true);
		// Literals are appended in call order, which fixes their positions in the EEnum, starting
		// with EQUAL.
		initEEnum(
			ltOperatorEEnum,
			class$com$ibm$rational$test$lt$models$behavior$common$LTOperator == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTOperator = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTOperator"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTOperator,
			"LTOperator");
		addEEnumLiteral(ltOperatorEEnum, LTOperator.EQUAL_LITERAL);
		addEEnumLiteral(ltOperatorEEnum, LTOperator.CONTAINS_LITERAL);
		addEEnumLiteral(ltOperatorEEnum, LTOperator.STARTS_WITH_LITERAL);
		addEEnumLiteral(ltOperatorEEnum, LTOperator.ENDS_WITH_LITERAL);
		addEEnumLiteral(ltOperatorEEnum, LTOperator.LESSER_LITERAL);
		addEEnumLiteral(ltOperatorEEnum, LTOperator.LESSER_OR_EQUAL_LITERAL);
		addEEnumLiteral(ltOperatorEEnum, LTOperator.GREATER_LITERAL);
		addEEnumLiteral(ltOperatorEEnum, LTOperator.GREATER_OR_EQUAL_LITERAL);
		// The dependency-type enum gets three literals in the same append order.
		initEEnum(
			ltDependencyTypeEEnum,
			class$com$ibm$rational$test$lt$models$behavior$common$LTDependencyType == null
					? (class$com$ibm$rational$test$lt$models$behavior$common$LTDependencyType = class$(
						"com.ibm.rational.test.lt.models.behavior.common.LTDependencyType"))
					: class$com$ibm$rational$test$lt$models$behavior$common$LTDependencyType,
			"LTDependencyType");
		addEEnumLiteral(ltDependencyTypeEEnum, LTDependencyType.FIRST_BYTE_RECEIVED_LITERAL);
		addEEnumLiteral(ltDependencyTypeEEnum, LTDependencyType.NBYTES_RECEIVED_LITERAL);
		addEEnumLiteral(ltDependencyTypeEEnum, LTDependencyType.LAST_BYTE_RECEIVED_LITERAL);
		// Creates a resource for the package under its nsURI so model objects can reference these
		// classifiers by URI. It runs last, after all contents exist.
		createResource("com.ibm.rational.test.lt.models.behavior.common");
	}

	/**
	 * Cache of the Class objects used as instance classes. Each stays null until the first init
	 * expression for that type loads it through class$.
	 */
	static Class class$com$ibm$rational$test$lt$models$behavior$common$LTIf;

	static Class class$com$ibm$rational$test$lt$models$behavior$common$LTCondition;

	static Class class$com$ibm$rational$test$lt$models$behavior$common$LTOperand;

	static Class class$com$ibm$rational$test$lt$models$behavior$common$LTContainer;

	static Class class$com$ibm$rational$test$lt$models$behavior$common$LTTrueContainer;

	static Class class$com$ibm$rational$test$lt$models$behavior$common$LTFalseContainer;

	static Class class$com$ibm$rational$test$lt$models$behavior$common$LTLeftOperand;

	static Class class$com$ibm$rational$test$lt$models$behavior$common$LTRightOperand;

	static Class class$com$ibm$rational$test$lt$models$behavior$common$LTInternational;

	static Class class$com$ibm$rational$test$lt$models$behavior$common$LTArmEnabled;

	static Class class$com$ibm$rational$test$lt$models$behavior$common$LTDependency;

	static Class class$com$ibm$rational$test$lt$models$behavior$common$LTBlock;

	static Class class$com$ibm$rational$test$lt$models$behavior$common$LTNameValuePair;

	static Class class$com$ibm$rational$test$lt$models$behavior$common$LTNameTypeValue;

	static Class class$com$ibm$rational$test$lt$models$behavior$common$LTOperator;

	static Class class$com$ibm$rational$test$lt$models$behavior$common$LTDependencyType;

	/**
	 * Loads a class by fully qualified name. ClassNotFoundException is rethrown as
	 * NoClassDefFoundError, an unchecked Error, so the init expressions need no try block and a
	 * missing class aborts initialization.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
