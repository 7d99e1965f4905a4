/*
 * Builds and registers the Ecore metadata for the control model: the operand, condition,
 * container, if and finally classes and the operator enumeration. init() is the entry point; it
 * creates this package and obtains every sibling package of the behavior model. It then runs two
 * passes over all of them: createPackageContents() makes empty classes and features, and
 * initializePackageContents() fills in names, supertypes, types and multiplicities. The getters
 * return the metaobjects built in the first pass, and the feature getters depend on the order in
 * which that pass added features.
 */
package com.ibm.rational.test.common.models.behavior.control.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.impl.CbdataPackageImpl;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.common.models.behavior.configuration.impl.ConfigurationPackageImpl;
import com.ibm.rational.test.common.models.behavior.control.CBCondition;
import com.ibm.rational.test.common.models.behavior.control.CBContainer;
import com.ibm.rational.test.common.models.behavior.control.CBFalseContainer;
import com.ibm.rational.test.common.models.behavior.control.CBFinally;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.control.CBLeftOperand;
import com.ibm.rational.test.common.models.behavior.control.CBOperand;
import com.ibm.rational.test.common.models.behavior.control.CBOperator;
import com.ibm.rational.test.common.models.behavior.control.CBRightOperand;
import com.ibm.rational.test.common.models.behavior.control.CBTrueContainer;
import com.ibm.rational.test.common.models.behavior.control.ControlFactory;
import com.ibm.rational.test.common.models.behavior.control.ControlPackage;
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
 * The metadata of the control model. The packages of the common model refer to each other, so the
 * first one initialized creates and initializes them all.
 */
public class ControlPackageImpl extends EPackageImpl implements ControlPackage {
	/**
	 * Classifier metaobjects stay null until createPackageContents() runs, so the getters return
	 * null before then.
	 */
	private EClass cBOperandEClass = null;
	private EClass cBLeftOperandEClass = null;
	private EClass cBRightOperandEClass = null;
	private EClass cBConditionEClass = null;
	private EClass cBContainerEClass = null;
	private EClass cBTrueContainerEClass = null;
	private EClass cBFalseContainerEClass = null;
	private EClass cBIfEClass = null;
	private EClass cBFinallyEClass = null;
	private EEnum cBOperatorEEnum = null;

	/**
	 * Private, so instances come only from init(); passing ControlFactory.eINSTANCE binds the
	 * factory to the package and initializes the factory first.
	 */
	private ControlPackageImpl() {
		super(eNS_URI, ControlFactory.eINSTANCE);
	}

	/**
	 * Set as soon as the first init() call starts, before the sibling packages are touched, so a
	 * call back into init() from one of them returns early instead of building a second package.
	 */
	private static boolean isInited = false;

	public static ControlPackage init() {
		// Later calls and calls back into this method return whatever the registry holds under
		// this namespace URI, rather than rebuilding anything.
		if (isInited)
			return (ControlPackage) EPackage.Registry.INSTANCE.getEPackage(ControlPackage.eNS_URI);
		// A ControlPackageImpl already in the registry under the URI is reused; any other kind of
		// entry there leads to a new instance.
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		ControlPackageImpl theControlPackage = (ControlPackageImpl) (registered instanceof ControlPackageImpl ? registered : new ControlPackageImpl());
		isInited = true;
		// Touches Ecore's own package so it is initialized before its EString and EBoolean types
		// are used during initialization.
		EcorePackage.eINSTANCE.eClass();
		// Each sibling is taken from the registry when its implementation class is there,
		// otherwise from its eINSTANCE, which runs that package's own init(); since isInited is
		// already true, any call back into this init() from there returns at once.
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
		Object registeredErrorsPackage = EPackage.Registry.INSTANCE.getEPackage(ErrorsPackage.eNS_URI);
		ErrorsPackageImpl theErrorsPackage = (ErrorsPackageImpl) (registeredErrorsPackage instanceof ErrorsPackageImpl ? registeredErrorsPackage : ErrorsPackage.eINSTANCE);
		Object registeredLoopPackage = EPackage.Registry.INSTANCE.getEPackage(LoopPackage.eNS_URI);
		LoopPackageImpl theLoopPackage = (LoopPackageImpl) (registeredLoopPackage instanceof LoopPackageImpl ? registeredLoopPackage : LoopPackage.eINSTANCE);
		Object registeredConfigurationPackage = EPackage.Registry.INSTANCE.getEPackage(ConfigurationPackage.eNS_URI);
		ConfigurationPackageImpl theConfigurationPackage = (ConfigurationPackageImpl) (registeredConfigurationPackage instanceof ConfigurationPackageImpl ? registeredConfigurationPackage : ConfigurationPackage.eINSTANCE);
		Object registeredSelectorsPackage = EPackage.Registry.INSTANCE.getEPackage(SelectorsPackage.eNS_URI);
		SelectorsPackageImpl theSelectorsPackage = (SelectorsPackageImpl) (registeredSelectorsPackage instanceof SelectorsPackageImpl ? registeredSelectorsPackage : SelectorsPackage.eINSTANCE);
		Object registeredEditPackage = EPackage.Registry.INSTANCE.getEPackage(EditPackage.eNS_URI);
		EditPackageImpl theEditPackage = (EditPackageImpl) (registeredEditPackage instanceof EditPackageImpl ? registeredEditPackage : EditPackage.eINSTANCE);

		// Every package creates its empty classes and features before any package is initialized,
		// because initialization links classes across packages, for example by giving CBOperand
		// the behavior package's CBBlock as a supertype; the isCreated flags turn calls on
		// packages already done into no-ops.
		theControlPackage.createPackageContents();
		theBehaviorPackage.createPackageContents();
		theCbdataPackage.createPackageContents();
		theRequirementsPackage.createPackageContents();
		theValuePackage.createPackageContents();
		theVariablesPackage.createPackageContents();
		theErrorsPackage.createPackageContents();
		theLoopPackage.createPackageContents();
		theConfigurationPackage.createPackageContents();
		theSelectorsPackage.createPackageContents();
		theEditPackage.createPackageContents();

		// Second pass over the same packages; each isInitialized flag keeps a package from being
		// initialized twice when the same sequence also runs from another package's init().
		theControlPackage.initializePackageContents();
		theBehaviorPackage.initializePackageContents();
		theCbdataPackage.initializePackageContents();
		theRequirementsPackage.initializePackageContents();
		theValuePackage.initializePackageContents();
		theVariablesPackage.initializePackageContents();
		theErrorsPackage.initializePackageContents();
		theLoopPackage.initializePackageContents();
		theConfigurationPackage.initializePackageContents();
		theSelectorsPackage.initializePackageContents();
		theEditPackage.initializePackageContents();

		// Only this package is frozen here; registering it afterwards lets later init() calls find
		// the finished package.
		theControlPackage.freeze();
		EPackage.Registry.INSTANCE.put(ControlPackage.eNS_URI, theControlPackage);
		return theControlPackage;
	}

	public EClass getCBOperand() {
		return cBOperandEClass;
	}

	/**
	 * Feature getters index the class's own feature list in the order createPackageContents()
	 * added the features: value at 0, dataSource at 1, isVar at 2. Reordering those create calls
	 * changes what each getter returns.
	 */
	public EAttribute getCBOperand_Value() {
		return (EAttribute) cBOperandEClass.getEStructuralFeatures().get(0);
	}

	public EReference getCBOperand_DataSource() {
		return (EReference) cBOperandEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getCBOperand_IsVar() {
		return (EAttribute) cBOperandEClass.getEStructuralFeatures().get(2);
	}

	public EClass getCBLeftOperand() {
		return cBLeftOperandEClass;
	}

	public EClass getCBRightOperand() {
		return cBRightOperandEClass;
	}

	public EClass getCBCondition() {
		return cBConditionEClass;
	}

	/**
	 * Condition features sit at positions 0 to 5 in the order operator, negation, caseSensitive,
	 * isInt, leftOperand, rightOperand.
	 */
	public EAttribute getCBCondition_Operator() {
		return (EAttribute) cBConditionEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCBCondition_Negation() {
		return (EAttribute) cBConditionEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getCBCondition_CaseSensitive() {
		return (EAttribute) cBConditionEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getCBCondition_IsInt() {
		return (EAttribute) cBConditionEClass.getEStructuralFeatures().get(3);
	}

	public EReference getCBCondition_LeftOperand() {
		return (EReference) cBConditionEClass.getEStructuralFeatures().get(4);
	}

	public EReference getCBCondition_RightOperand() {
		return (EReference) cBConditionEClass.getEStructuralFeatures().get(5);
	}

	public EClass getCBContainer() {
		return cBContainerEClass;
	}

	public EClass getCBTrueContainer() {
		return cBTrueContainerEClass;
	}

	public EClass getCBFalseContainer() {
		return cBFalseContainerEClass;
	}

	public EClass getCBIf() {
		return cBIfEClass;
	}

	/**
	 * The if features are condition, trueContainer and falseContainer, at positions 0, 1 and 2.
	 */
	public EReference getCBIf_Condition() {
		return (EReference) cBIfEClass.getEStructuralFeatures().get(0);
	}

	public EReference getCBIf_TrueContainer() {
		return (EReference) cBIfEClass.getEStructuralFeatures().get(1);
	}

	public EReference getCBIf_FalseContainer() {
		return (EReference) cBIfEClass.getEStructuralFeatures().get(2);
	}

	public EClass getCBFinally() {
		return cBFinallyEClass;
	}

	public EEnum getCBOperator() {
		return cBOperatorEEnum;
	}

	/**
	 * Casts the factory passed to the constructor, which is ControlFactory.eINSTANCE.
	 */
	public ControlFactory getControlFactory() {
		return (ControlFactory) getEFactoryInstance();
	}

	/**
	 * Guards the first pass so that a package reached again during the cross-package init sequence
	 * adds no duplicate classes or features.
	 */
	private boolean isCreated = false;

	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;
		// The argument to createEClass and createEEnum is the classifier ID: classes get 0 to 8 in
		// the order they are created, and the enumeration gets 9.
		cBOperandEClass = createEClass(0);
		// The argument to createEAttribute and createEReference is a feature ID, not the list
		// position: value is created with ID 5 yet getCBOperand_Value() reads it back at index 0.
		// In every class here the ID numbering begins at 5.
		createEAttribute(cBOperandEClass, 5);
		createEReference(cBOperandEClass, 6);
		createEAttribute(cBOperandEClass, 7);
		// CBLeftOperand and CBRightOperand get no features of their own; they gain value,
		// dataSource and isVar once CBOperand is set as their supertype in the second pass.
		cBLeftOperandEClass = createEClass(1);
		cBRightOperandEClass = createEClass(2);
		cBConditionEClass = createEClass(3);
		createEAttribute(cBConditionEClass, 5);
		createEAttribute(cBConditionEClass, 6);
		createEAttribute(cBConditionEClass, 7);
		createEAttribute(cBConditionEClass, 8);
		createEReference(cBConditionEClass, 9);
		createEReference(cBConditionEClass, 10);
		cBContainerEClass = createEClass(4);
		cBTrueContainerEClass = createEClass(5);
		cBFalseContainerEClass = createEClass(6);
		cBIfEClass = createEClass(7);
		createEReference(cBIfEClass, 5);
		createEReference(cBIfEClass, 6);
		createEReference(cBIfEClass, 7);
		cBFinallyEClass = createEClass(8);
		// CBOperator is only created here; its literals are added during initialization.
		cBOperatorEEnum = createEEnum(9);
	}

	/**
	 * Guards the second pass for the same reason isCreated guards the first.
	 */
	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		// These lookups expect the behavior and cbdata packages to be in the registry with their
		// classes already created; init() creates every package's classes before this pass runs.
		BehaviorPackage theBehaviorPackage = (BehaviorPackage) EPackage.Registry.INSTANCE.getEPackage(BehaviorPackage.eNS_URI);
		CbdataPackage theCbdataPackage = (CbdataPackage) EPackage.Registry.INSTANCE.getEPackage(CbdataPackage.eNS_URI);

		// CBOperand, CBCondition, CBContainer, CBIf and CBFinally are all blocks; CBContainer and
		// CBFinally are also element hosts, and CBContainer, CBIf and CBFinally are sync point
		// hosts.
		cBOperandEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		cBOperandEClass.getESuperTypes().add(theCbdataPackage.getDataSourceConsumer());
		// The left and right operands, and below them the true and false containers, take their
		// supertype from this package's own classes.
		cBLeftOperandEClass.getESuperTypes().add(this.getCBOperand());
		cBRightOperandEClass.getESuperTypes().add(this.getCBOperand());
		cBConditionEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		cBContainerEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		cBContainerEClass.getESuperTypes().add(theBehaviorPackage.getCBElementHost());
		cBContainerEClass.getESuperTypes().add(theBehaviorPackage.getCBSyncPointHost());
		cBTrueContainerEClass.getESuperTypes().add(this.getCBContainer());
		cBFalseContainerEClass.getESuperTypes().add(this.getCBContainer());
		cBIfEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		cBIfEClass.getESuperTypes().add(theBehaviorPackage.getCBSyncPointHost());
		cBFinallyEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		cBFinallyEClass.getESuperTypes().add(theBehaviorPackage.getCBElementHost());
		cBFinallyEClass.getESuperTypes().add(theBehaviorPackage.getCBSyncPointHost());

		// CBOperand is abstract, as is CBContainer below, so only their subclasses are concrete
		// classes in the model.
		initEClass(cBOperandEClass, CBOperand.class, "CBOperand", IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getCBOperand_Value(), ecorePackage.getEString(), "value", null, 0, 1, CBOperand.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// dataSource is a non-containment reference that resolves proxies, so the operand points
		// to a data source owned elsewhere, possibly in another resource.
		initEReference(getCBOperand_DataSource(), theCbdataPackage.getDataSource(), null, "dataSource", null, 0, 1, CBOperand.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBOperand_IsVar(), ecorePackage.getEBoolean(), "isVar", null, 0, 1, CBOperand.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBLeftOperandEClass, CBLeftOperand.class, "CBLeftOperand", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBRightOperandEClass, CBRightOperand.class, "CBRightOperand", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBConditionEClass, CBCondition.class, "CBCondition", !IS_ABSTRACT, !IS_INTERFACE, true);
		// operator defaults to the literal EQUAL, given as a string that is resolved against
		// CBOperator; the three boolean flags below have no explicit default and take the EBoolean
		// default, false.
		initEAttribute(getCBCondition_Operator(), this.getCBOperator(), "operator", "EQUAL", 0, 1, CBCondition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBCondition_Negation(), ecorePackage.getEBoolean(), "negation", null, 0, 1, CBCondition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBCondition_CaseSensitive(), ecorePackage.getEBoolean(), "caseSensitive", null, 0, 1, CBCondition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBCondition_IsInt(), ecorePackage.getEBoolean(), "isInt", null, 0, 1, CBCondition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// leftOperand and rightOperand are containment references without proxy resolution, so the
		// condition owns each of its operands; both are 0..1, and setting one replaces the operand
		// held before.
		initEReference(getCBCondition_LeftOperand(), this.getCBLeftOperand(), null, "leftOperand", null, 0, 1, CBCondition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getCBCondition_RightOperand(), this.getCBRightOperand(), null, "rightOperand", null, 0, 1, CBCondition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBContainerEClass, CBContainer.class, "CBContainer", IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBTrueContainerEClass, CBTrueContainer.class, "CBTrueContainer", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBFalseContainerEClass, CBFalseContainer.class, "CBFalseContainer", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBIfEClass, CBIf.class, "CBIf", !IS_ABSTRACT, !IS_INTERFACE, true);
		// A CBIf owns at most one condition, one true container and one false container; all three
		// have lower bound 0, so an if without a false container is valid at the model level.
		initEReference(getCBIf_Condition(), this.getCBCondition(), null, "condition", null, 0, 1, CBIf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getCBIf_TrueContainer(), this.getCBTrueContainer(), null, "trueContainer", null, 0, 1, CBIf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getCBIf_FalseContainer(), this.getCBFalseContainer(), null, "falseContainer", null, 0, 1, CBIf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBFinallyEClass, CBFinally.class, "CBFinally", !IS_ABSTRACT, !IS_INTERFACE, true);
		// The enumeration gets eight literals, EQUAL through GREATER_OR_EQUAL, taken from the
		// CBOperator constants; EQUAL is also the default of operator above.
		initEEnum(cBOperatorEEnum, CBOperator.class, "CBOperator");
		addEEnumLiteral(cBOperatorEEnum, CBOperator.EQUAL);
		addEEnumLiteral(cBOperatorEEnum, CBOperator.CONTAINS);
		addEEnumLiteral(cBOperatorEEnum, CBOperator.STARTS_WITH);
		addEEnumLiteral(cBOperatorEEnum, CBOperator.ENDS_WITH);
		addEEnumLiteral(cBOperatorEEnum, CBOperator.LESSER);
		addEEnumLiteral(cBOperatorEEnum, CBOperator.LESSER_OR_EQUAL);
		addEEnumLiteral(cBOperatorEEnum, CBOperator.GREATER);
		addEEnumLiteral(cBOperatorEEnum, CBOperator.GREATER_OR_EQUAL);

		// Creates a resource for the package under its namespace URI, so model files can refer to
		// these classes through that URI.
		createResource(eNS_URI);
	}
}
