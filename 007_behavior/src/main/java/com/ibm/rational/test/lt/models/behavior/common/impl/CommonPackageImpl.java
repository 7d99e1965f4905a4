/*
 * Builds and exposes the Ecore metadata for the common behavior model: sixteen classes and two
 * enumerations that describe if-blocks with a condition and true/false containers, operands,
 * dependencies, annotations and name/value pairs. The static init method looks up or constructs
 * the package, then runs a two-phase setup across the related http, vp, data, lttest, vps and
 * behavior packages. In the first phase every package creates its empty classifiers and features;
 * in the second, supertypes, types, bounds and defaults are filled in. The getters return the
 * fields that the first phase fills, or index each class's own feature list in creation order, so
 * they hold meaningful values only after createPackageContents has run.
 */
package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.impl.BehaviorPackageImpl;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.common.LTCondition;
import com.ibm.rational.test.lt.models.behavior.common.LTContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTDependency;
import com.ibm.rational.test.lt.models.behavior.common.LTDependencyType;
import com.ibm.rational.test.lt.models.behavior.common.LTFalseContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTIf;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.models.behavior.common.LTLeftOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue;
import com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair;
import com.ibm.rational.test.lt.models.behavior.common.LTOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTOperator;
import com.ibm.rational.test.lt.models.behavior.common.LTRightOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTTrueContainer;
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
 * Extends EMF's EPackageImpl, whose helpers (createEClass, createEAttribute, initEClass,
 * initEReference, addEOperation and the rest) do the actual construction; this class only calls
 * them in a fixed order with fixed ids.
 */
public class CommonPackageImpl extends EPackageImpl implements CommonPackage {
	/**
	 * Classifier handles, one per modelled class. Each stays null until createPackageContents
	 * assigns it, so every getter below returns null or fails until that first phase has run.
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

	private EClass ltAnnotationEClass = null;

	private EClass ltCommentEClass = null;

	private EClass ltBlockEClass = null;

	private EClass ltNameValuePairEClass = null;

	private EClass ltNameTypeValueEClass = null;

	/**
	 * Enumeration handles, created with ids 16 and 17 at the end of createPackageContents and
	 * given their literals in initializePackageContents.
	 */
	private EEnum ltOperatorEEnum = null;

	private EEnum ltDependencyTypeEEnum = null;


	/**
	 * Shared by all callers of init. Once it is set, later calls skip all setup and return
	 * whatever the global registry holds under this package's namespace URI.
	 */
	private static boolean isInited = false;

	/**
	 * Guards createPackageContents, so a second run cannot create a second set of classifiers
	 * alongside the first.
	 */
	private boolean isCreated = false;

	/**
	 * Guards initializePackageContents in the same way, so supertypes, operations and enum
	 * literals are never added twice to the same classes.
	 */
	private boolean isInitialized = false;

	/**
	 * Private, so instances come only from init. It passes the namespace URI and the CommonFactory
	 * singleton to the base class, and getCommonFactory later returns that factory.
	 */
	private CommonPackageImpl() {
		super("http:///com/ibm/rational/test/lt/models/behavior/common.ecore", CommonFactory.eINSTANCE);
	}

	/**
	 * Returns the single built and frozen package. The first call either reuses an instance of
	 * this class that is already in the registry or constructs a new one, and then builds it.
	 * Every later call returns at the first line with the registry entry.
	 */
	public static CommonPackage init() {
		if (isInited) return (CommonPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/common.ecore");

		// Obtain or create and register package
		CommonPackageImpl theCommonPackage = (CommonPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/common.ecore") instanceof CommonPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/common.ecore") : new CommonPackageImpl());

		// Set before the dependent packages are touched, so a call back into init while they are
		// being obtained returns at the first line instead of starting a second build.
		isInited = true;

		// Obtain or create and register interdependencies
		HttpPackageImpl theHttpPackage = (HttpPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http.ecore") instanceof HttpPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http.ecore") : HttpPackage.eINSTANCE);
		// Like the http package above, each dependency comes from the registry when an
		// implementation of the expected class is already there, and otherwise from its
		// interface's eINSTANCE constant. The cast expects that constant to be the matching
		// implementation class.
		VpPackageImpl theVpPackage = (VpPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore") instanceof VpPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore") : VpPackage.eINSTANCE);
		DataPackageImpl theDataPackage = (DataPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/data.ecore") instanceof DataPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/data.ecore") : DataPackage.eINSTANCE);
		LttestPackageImpl theLttestPackage = (LttestPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/lttest.ecore") instanceof LttestPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/lttest.ecore") : LttestPackage.eINSTANCE);
		VpsPackageImpl theVpsPackage = (VpsPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/vps.ecore") instanceof VpsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/vps.ecore") : VpsPackage.eINSTANCE);
		// The behavior package supplies CBBlock, CBComment and CBActionElement, which
		// initializePackageContents later uses here as supertypes and as a reference type.
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/common/models/behavior.ecore") instanceof BehaviorPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/common/models/behavior.ecore") : BehaviorPackage.eINSTANCE);

		// Create package meta-data objects
		theCommonPackage.createPackageContents();
		// All seven packages create their classifiers before any of them is initialized.
		// initializePackageContents here reads classes owned by the behavior, data and lttest
		// packages, and if it ran first it would read handles that had not yet been assigned.
		theHttpPackage.createPackageContents();
		theVpPackage.createPackageContents();
		theDataPackage.createPackageContents();
		theLttestPackage.createPackageContents();
		theVpsPackage.createPackageContents();
		theBehaviorPackage.createPackageContents();

		// Initialize created meta-data
		theCommonPackage.initializePackageContents();
		// Only after every package has its classifiers are supertypes, feature types and bounds
		// wired up, because these links cross package boundaries.
		theHttpPackage.initializePackageContents();
		theVpPackage.initializePackageContents();
		theDataPackage.initializePackageContents();
		theLttestPackage.initializePackageContents();
		theVpsPackage.initializePackageContents();
		theBehaviorPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theCommonPackage.freeze();


		// Returns the instance that was just built and frozen. Repeat calls never reach this line;
		// they return the registry entry instead.
		return theCommonPackage;
	}

	public EClass getLTIf() {
		return ltIfEClass;
	}

	/**
	 * Feature getters index the class's own feature list by creation position. This one returns
	 * the first reference created for LTIf, which initialization names condition. Reordering the
	 * createEReference calls would change what each of the three LTIf getters returns.
	 */
	public EReference getLTIf_Condition() {
		return (EReference)ltIfEClass.getEStructuralFeatures().get(0);
	}

	public EReference getLTIf_FalseContainer() {
		return (EReference)ltIfEClass.getEStructuralFeatures().get(1);
	}

	public EReference getLTIf_TrueContainer() {
		return (EReference)ltIfEClass.getEStructuralFeatures().get(2);
	}

	public EClass getLTCondition() {
		return ltConditionEClass;
	}

	/**
	 * Attributes were created before references for LTCondition, so operator, negation and
	 * caseSensitive sit at positions 0 to 2, and the left and right operand references sit at 3
	 * and 4.
	 */
	public EAttribute getLTCondition_Operator() {
		return (EAttribute)ltConditionEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getLTCondition_Negation() {
		return (EAttribute)ltConditionEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getLTCondition_CaseSensitive() {
		return (EAttribute)ltConditionEClass.getEStructuralFeatures().get(2);
	}

	public EReference getLTCondition_LeftOperand() {
		return (EReference)ltConditionEClass.getEStructuralFeatures().get(3);
	}

	public EReference getLTCondition_RightOperand() {
		return (EReference)ltConditionEClass.getEStructuralFeatures().get(4);
	}

	public EClass getLTOperand() {
		return ltOperandEClass;
	}

	/**
	 * For LTOperand, value and charset are attributes at 0 and 1, and the dataSource and
	 * datasourceProxy references follow at 2 and 3.
	 */
	public EAttribute getLTOperand_Value() {
		return (EAttribute)ltOperandEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getLTOperand_Charset() {
		return (EAttribute)ltOperandEClass.getEStructuralFeatures().get(1);
	}

	public EReference getLTOperand_DataSource() {
		return (EReference)ltOperandEClass.getEStructuralFeatures().get(2);
	}

	public EReference getLTOperand_DatasourceProxy() {
		return (EReference)ltOperandEClass.getEStructuralFeatures().get(3);
	}

	public EClass getLTContainer() {
		return ltContainerEClass;
	}

	/**
	 * The only feature of the abstract container class. The true and false containers declare none
	 * of their own and reach this one through inheritance.
	 */
	public EReference getLTContainer_Elements() {
		return (EReference)ltContainerEClass.getEStructuralFeatures().get(0);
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

	/**
	 * The single attribute of LTArmEnabled, at index 0; its two operations are not features and do
	 * not occupy list positions.
	 */
	public EAttribute getLTArmEnabled_ArmEnabled() {
		return (EAttribute)ltArmEnabledEClass.getEStructuralFeatures().get(0);
	}

	public EClass getLTDependency() {
		return ltDependencyEClass;
	}

	/**
	 * LTDependency holds dependsType at 0, dependsAmount at 1 and the dependsProxy reference at 2,
	 * matching the creation order.
	 */
	public EAttribute getLTDependency_DependsType() {
		return (EAttribute)ltDependencyEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getLTDependency_DependsAmount() {
		return (EAttribute)ltDependencyEClass.getEStructuralFeatures().get(1);
	}

	public EReference getLTDependency_DependsProxy() {
		return (EReference)ltDependencyEClass.getEStructuralFeatures().get(2);
	}

	public EClass getLTAnnotation() {
		return ltAnnotationEClass;
	}

	/**
	 * LTAnnotation has four attributes and no references: offset, length, binary and charset at
	 * positions 0 to 3.
	 */
	public EAttribute getLTAnnotation_Offset() {
		return (EAttribute)ltAnnotationEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getLTAnnotation_Length() {
		return (EAttribute)ltAnnotationEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getLTAnnotation_Binary() {
		return (EAttribute)ltAnnotationEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getLTAnnotation_Charset() {
		return (EAttribute)ltAnnotationEClass.getEStructuralFeatures().get(3);
	}

	public EClass getLTComment() {
		return ltCommentEClass;
	}

	public EClass getLTBlock() {
		return ltBlockEClass;
	}

	public EClass getLTNameValuePair() {
		return ltNameValuePairEClass;
	}

	public EAttribute getLTNameValuePair_Value() {
		return (EAttribute)ltNameValuePairEClass.getEStructuralFeatures().get(0);
	}

	public EClass getLTNameTypeValue() {
		return ltNameTypeValueEClass;
	}

	public EAttribute getLTNameTypeValue_DataType() {
		// Index 0 of LTNameTypeValue's own list, even though createPackageContents gave this
		// attribute feature id 1. The list holds only the features declared on this class, not the
		// inherited value attribute, so propertyId follows at index 1.
		return (EAttribute)ltNameTypeValueEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getLTNameTypeValue_PropertyId() {
		return (EAttribute)ltNameTypeValueEClass.getEStructuralFeatures().get(1);
	}

	public EEnum getLTOperator() {
		return ltOperatorEEnum;
	}

	public EEnum getLTDependencyType() {
		return ltDependencyTypeEEnum;
	}

	public CommonFactory getCommonFactory() {
		// Returns the factory handed to the base constructor, cast back to the common factory
		// interface.
		return (CommonFactory)getEFactoryInstance();
	}

	/**
	 * First phase: creates the empty classes, enums and features with numeric ids. Names, types,
	 * bounds and supertypes are set later in initializePackageContents.
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// Classifier ids run from 0 to 17 in the order of these calls, and feature ids within each
		// class follow creation position. The feature getters above depend on this order.
		ltIfEClass = createEClass(0);
		createEReference(ltIfEClass, 0);
		createEReference(ltIfEClass, 1);
		createEReference(ltIfEClass, 2);

		ltBlockEClass = createEClass(1);

		// LTCondition is an example: three attributes with ids 0, 1 and 2, then two references
		// with ids 3 and 4. getLTCondition_LeftOperand reads position 3 and so gets the first of
		// these references.
		ltConditionEClass = createEClass(2);
		createEAttribute(ltConditionEClass, 0);
		createEAttribute(ltConditionEClass, 1);
		createEAttribute(ltConditionEClass, 2);
		createEReference(ltConditionEClass, 3);
		createEReference(ltConditionEClass, 4);

		// LTLeftOperand, like LTRightOperand, the true and false containers, LTBlock,
		// LTInternational and LTComment, is created with no features of its own.
		ltLeftOperandEClass = createEClass(3);

		ltOperandEClass = createEClass(4);
		createEAttribute(ltOperandEClass, 0);
		createEAttribute(ltOperandEClass, 1);
		createEReference(ltOperandEClass, 2);
		createEReference(ltOperandEClass, 3);

		ltArmEnabledEClass = createEClass(5);
		createEAttribute(ltArmEnabledEClass, 0);

		ltNameValuePairEClass = createEClass(6);
		createEAttribute(ltNameValuePairEClass, 0);

		// Feature ids 1 and 2 follow the inherited "value" attribute at 0
		ltNameTypeValueEClass = createEClass(7);
		createEAttribute(ltNameTypeValueEClass, 1);
		createEAttribute(ltNameTypeValueEClass, 2);

		ltInternationalEClass = createEClass(8);

		ltRightOperandEClass = createEClass(9);

		ltFalseContainerEClass = createEClass(10);

		// The elements reference created here is the only feature that the true and false
		// containers inherit.
		ltContainerEClass = createEClass(11);
		createEReference(ltContainerEClass, 0);

		ltTrueContainerEClass = createEClass(12);

		ltDependencyEClass = createEClass(13);
		createEAttribute(ltDependencyEClass, 0);
		createEAttribute(ltDependencyEClass, 1);
		createEReference(ltDependencyEClass, 2);

		ltCommentEClass = createEClass(14);

		ltAnnotationEClass = createEClass(15);
		createEAttribute(ltAnnotationEClass, 0);
		createEAttribute(ltAnnotationEClass, 1);
		createEAttribute(ltAnnotationEClass, 2);
		createEAttribute(ltAnnotationEClass, 3);

		// The enums come last, with ids 16 and 17. They get no features, only the literals added
		// during initialization.
		ltOperatorEEnum = createEEnum(16);

		ltDependencyTypeEEnum = createEEnum(17);
	}

	/**
	 * Second phase: names the package, links each class to its supertypes, and then gives every
	 * class, feature, operation and enum literal its name, type, bounds and flags. It ends by
	 * creating a resource for the package under its namespace URI.
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName("common");
		// The URI set here is the same one init uses for its registry lookups, so changing one
		// without the other would break those lookups.
		setNsPrefix("com.ibm.rational.test.lt.models.behavior.common");
		setNsURI("http:///com/ibm/rational/test/lt/models/behavior/common.ecore");

		// Obtain other dependent packages
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/common/models/behavior.ecore");
		// Unlike init, these lookups have no fallback: the registry must already hold
		// implementations of these three classes when this runs.
		DataPackageImpl theDataPackage = (DataPackageImpl)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/data.ecore");
		LttestPackageImpl theLttestPackage = (LttestPackageImpl)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/lttest.ecore");

		// Add supertypes to classes
		ltIfEClass.getESuperTypes().add(getLTBlock());
		// LTBlock roots this package's hierarchy in the behavior package's CBBlock. LTIf,
		// LTCondition, LTOperand, LTContainer, LTNameValuePair and LTAnnotation all extend LTBlock
		// directly.
		ltBlockEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		ltConditionEClass.getESuperTypes().add(getLTBlock());
		ltLeftOperandEClass.getESuperTypes().add(getLTOperand());
		ltOperandEClass.getESuperTypes().add(getLTBlock());
		// LTOperand has two supertypes, LTBlock and the data package's DataSourceConsumer, so the
		// left and right operands inherit from both.
		ltOperandEClass.getESuperTypes().add(theDataPackage.getDataSourceConsumer());
		ltNameValuePairEClass.getESuperTypes().add(getLTBlock());
		ltNameTypeValueEClass.getESuperTypes().add(getLTNameValuePair());
		ltRightOperandEClass.getESuperTypes().add(getLTOperand());
		ltFalseContainerEClass.getESuperTypes().add(getLTContainer());
		ltContainerEClass.getESuperTypes().add(getLTBlock());
		ltTrueContainerEClass.getESuperTypes().add(getLTContainer());
		// LTComment extends the behavior package's CBComment directly rather than LTBlock.
		// LTArmEnabled, LTInternational and LTDependency get no supertype at all.
		ltCommentEClass.getESuperTypes().add(theBehaviorPackage.getCBComment());
		ltAnnotationEClass.getESuperTypes().add(getLTBlock());

		// Initialize classes and features; add operations and parameters
		initEClass(ltIfEClass, LTIf.class, "LTIf", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Bounds of 1..1 on condition and trueContainer make both required, while falseContainer
		// at 0..1 is optional, so an if without an else branch is valid. All three are containment
		// references, so the LTIf owns its condition and its branches.
		initEReference(getLTIf_Condition(), getLTCondition(), null, "condition", null, 1, 1, LTIf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLTIf_FalseContainer(), getLTFalseContainer(), null, "falseContainer", null, 0, 1, LTIf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLTIf_TrueContainer(), getLTTrueContainer(), null, "trueContainer", null, 1, 1, LTIf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ltBlockEClass, LTBlock.class, "LTBlock", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(ltConditionEClass, LTCondition.class, "LTCondition", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getLTCondition_Operator(), this.getLTOperator(), "operator", null, 0, 1, LTCondition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getLTCondition_Negation(), ecorePackage.getEBoolean(), "negation", null, 0, 1, LTCondition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getLTCondition_CaseSensitive(), ecorePackage.getEBoolean(), "caseSensitive", null, 0, 1, LTCondition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Both operands are required containment references, typed with the separate left and
		// right subclasses, so the two sides cannot be swapped by type.
		initEReference(getLTCondition_LeftOperand(), getLTLeftOperand(), null, "leftOperand", null, 1, 1, LTCondition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLTCondition_RightOperand(), getLTRightOperand(), null, "rightOperand", null, 1, 1, LTCondition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ltLeftOperandEClass, LTLeftOperand.class, "LTLeftOperand", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(ltOperandEClass, LTOperand.class, "LTOperand", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// When unset, value reads as the string true.
		initEAttribute(getLTOperand_Value(), ecorePackage.getEString(), "value", "true", 0, 1, LTOperand.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getLTOperand_Charset(), ecorePackage.getEString(), "charset", "", 0, 1, LTOperand.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// dataSource is a non-containment reference that resolves proxies, so the operand points
		// at a data source held elsewhere. datasourceProxy, by contrast, is contained in the
		// operand.
		initEReference(getLTOperand_DataSource(), theDataPackage.getDataSource(), null, "dataSource", null, 1, 1, LTOperand.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLTOperand_DatasourceProxy(), theDataPackage.getDataSourceProxy(), null, "datasourceProxy", null, 1, 1, LTOperand.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ltArmEnabledEClass, LTArmEnabled.class, "LTArmEnabled", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getLTArmEnabled_ArmEnabled(), ecorePackage.getEBoolean(), "armEnabled", null, 0, 1, LTArmEnabled.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Operations record only their signatures in the metadata. op is reassigned for each
		// operation so that parameters attach to the latest one; the two operations here take no
		// parameters.
		EOperation op = addEOperation(ltArmEnabledEClass, this.getLTArmEnabled(), "getArmEnabledAncestor");
		op = addEOperation(ltArmEnabledEClass, ecorePackage.getEBoolean(), "containsArmEnabled");

		initEClass(ltNameValuePairEClass, LTNameValuePair.class, "LTNameValuePair", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getLTNameValuePair_Value(), ecorePackage.getEString(), "value", "", 0, 1, LTNameValuePair.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ltNameTypeValueEClass, LTNameTypeValue.class, "LTNameTypeValue", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getLTNameTypeValue_DataType(), ecorePackage.getEString(), "dataType", "", 0, 1, LTNameTypeValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getLTNameTypeValue_PropertyId(), ecorePackage.getEString(), "propertyId", "", 0, 1, LTNameTypeValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ltInternationalEClass, LTInternational.class, "LTInternational", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// toModel and toDisplay each take one string and return one.
		op = addEOperation(ltInternationalEClass, ecorePackage.getEString(), "toModel");
		addEParameter(op, ecorePackage.getEString(), "str");

		op = addEOperation(ltInternationalEClass, ecorePackage.getEString(), "toDisplay");
		addEParameter(op, ecorePackage.getEString(), "str");

		// A null return type declares a void operation. This modifyText takes four strings and an
		// int offset, which sets it apart from the three-int overload declared below.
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

		initEClass(ltRightOperandEClass, LTRightOperand.class, "LTRightOperand", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(ltFalseContainerEClass, LTFalseContainer.class, "LTFalseContainer", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(ltContainerEClass, LTContainer.class, "LTContainer", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// An upper bound of -1 means unbounded, so a container holds any number of
		// behavior-package action elements. They are kept in order and owned by the container.
		initEReference(getLTContainer_Elements(), theBehaviorPackage.getCBActionElement(), null, "elements", null, 0, -1, LTContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ltTrueContainerEClass, LTTrueContainer.class, "LTTrueContainer", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(ltDependencyEClass, LTDependency.class, "LTDependency", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// dependsType is typed by the enum declared in this package, dependsAmount is a long, and
		// dependsProxy is an optional contained proxy element from the lttest package.
		initEAttribute(getLTDependency_DependsType(), this.getLTDependencyType(), "dependsType", null, 0, 1, LTDependency.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getLTDependency_DependsAmount(), ecorePackage.getELong(), "dependsAmount", null, 0, 1, LTDependency.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLTDependency_DependsProxy(), theLttestPackage.getProxyElement(), null, "dependsProxy", null, 0, 1, LTDependency.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ltCommentEClass, LTComment.class, "LTComment", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(ltAnnotationEClass, LTAnnotation.class, "LTAnnotation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The four annotation attributes are the only attributes in this package with a lower
		// bound of 1. Their defaults are offset -1, length 0, binary true and charset UTF-8.
		initEAttribute(getLTAnnotation_Offset(), ecorePackage.getEInt(), "offset", "-1", 1, 1, LTAnnotation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getLTAnnotation_Length(), ecorePackage.getEInt(), "length", "0", 1, 1, LTAnnotation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getLTAnnotation_Binary(), ecorePackage.getEBoolean(), "binary", "true", 1, 1, LTAnnotation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getLTAnnotation_Charset(), ecorePackage.getEString(), "charset", "UTF-8", 1, 1, LTAnnotation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Declares string, asciified-string and byte accessors plus annotate, all as signatures
		// only; setBytes takes its input as a string parameter.
		op = addEOperation(ltAnnotationEClass, ecorePackage.getEString(), "getString");

		op = addEOperation(ltAnnotationEClass, null, "setString");
		addEParameter(op, ecorePackage.getEString(), "string");

		op = addEOperation(ltAnnotationEClass, null, "setAsciifiedString");
		addEParameter(op, ecorePackage.getEString(), "string");

		op = addEOperation(ltAnnotationEClass, ecorePackage.getEString(), "getAsciifiedString");

		op = addEOperation(ltAnnotationEClass, null, "setBytes");
		addEParameter(op, ecorePackage.getEString(), "string");

		op = addEOperation(ltAnnotationEClass, ecorePackage.getEString(), "getBytes");

		op = addEOperation(ltAnnotationEClass, null, "annotate");

		// The order of these calls sets each literal's position in the enum's literal list. The
		// eight literal objects themselves come from the LTOperator class.
		initEEnum(ltOperatorEEnum, LTOperator.class, "LTOperator");
		addEEnumLiteral(ltOperatorEEnum, LTOperator.EQUAL_LITERAL);
		addEEnumLiteral(ltOperatorEEnum, LTOperator.CONTAINS_LITERAL);
		addEEnumLiteral(ltOperatorEEnum, LTOperator.STARTS_WITH_LITERAL);
		addEEnumLiteral(ltOperatorEEnum, LTOperator.ENDS_WITH_LITERAL);
		addEEnumLiteral(ltOperatorEEnum, LTOperator.LESSER_LITERAL);
		addEEnumLiteral(ltOperatorEEnum, LTOperator.LESSER_OR_EQUAL_LITERAL);
		addEEnumLiteral(ltOperatorEEnum, LTOperator.GREATER_LITERAL);
		addEEnumLiteral(ltOperatorEEnum, LTOperator.GREATER_OR_EQUAL_LITERAL);

		// Three literals in received-byte order; dependsType on LTDependency takes its values from
		// this enum.
		initEEnum(ltDependencyTypeEEnum, LTDependencyType.class, "LTDependencyType");
		addEEnumLiteral(ltDependencyTypeEEnum, LTDependencyType.FIRST_BYTE_RECEIVED_LITERAL);
		addEEnumLiteral(ltDependencyTypeEEnum, LTDependencyType.NBYTES_RECEIVED_LITERAL);
		addEEnumLiteral(ltDependencyTypeEEnum, LTDependencyType.LAST_BYTE_RECEIVED_LITERAL);

		// Create resource
		createResource("http:///com/ibm/rational/test/lt/models/behavior/common.ecore");
	}

}
