package com.ibm.rational.test.rit.models.RIT.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.schedule.SchedulePackage;
import com.ibm.rational.test.rit.models.RIT.RITFactory;
import com.ibm.rational.test.rit.models.RIT.RITPackage;
import com.ibm.rational.test.rit.models.RIT.RITTestInvocation;
import com.ibm.rational.test.rit.models.RIT.TagMode;
import com.ibm.rational.test.rit.models.RIT.TagVarMapping;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class RITPackageImpl extends EPackageImpl implements RITPackage
{
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass ritTestInvocationEClass = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass tagVarMappingEClass = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EEnum tagModeEEnum = null;

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see com.ibm.rational.test.rit.models.RIT.RITPackage#eNS_URI
	 * @see #init()
	 * @generated
	 */
	private RITPackageImpl()
	{
		super(eNS_URI, RITFactory.eINSTANCE);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
	 * 
	 * <p>This method is used to initialize {@link RITPackage#eINSTANCE} when that field is accessed.
	 * Clients should not invoke it directly. Instead, they should simply access that field to obtain the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static RITPackage init()
	{
		if (isInited) return (RITPackage)EPackage.Registry.INSTANCE.getEPackage(RITPackage.eNS_URI);

		// Obtain or create and register package
		RITPackageImpl theRITPackage = (RITPackageImpl)(EPackage.Registry.INSTANCE.get(eNS_URI) instanceof RITPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new RITPackageImpl());

		isInited = true;

		// Load packages
		SchedulePackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theRITPackage.createPackageContents();

		// Initialize created meta-data
		theRITPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theRITPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(RITPackage.eNS_URI, theRITPackage);
		return theRITPackage;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EClass getRITTestInvocation()
	{
		return ritTestInvocationEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EAttribute getRITTestInvocation_EnvironmentId()
	{
		return (EAttribute)ritTestInvocationEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EAttribute getRITTestInvocation_TestId()
	{
		return (EAttribute)ritTestInvocationEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EAttribute getRITTestInvocation_ProjectPath()
	{
		return (EAttribute)ritTestInvocationEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EReference getRITTestInvocation_TagMapping()
	{
		return (EReference)ritTestInvocationEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EClass getTagVarMapping()
	{
		return tagVarMappingEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EAttribute getTagVarMapping_VariableName()
	{
		return (EAttribute)tagVarMappingEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EAttribute getTagVarMapping_Mode()
	{
		return (EAttribute)tagVarMappingEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EAttribute getTagVarMapping_TagName()
	{
		return (EAttribute)tagVarMappingEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EEnum getTagMode()
	{
		return tagModeEEnum;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public RITFactory getRITFactory()
	{
		return (RITFactory)getEFactoryInstance();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void createPackageContents()
	{
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		ritTestInvocationEClass = createEClass(RIT_TEST_INVOCATION);
		createEAttribute(ritTestInvocationEClass, RIT_TEST_INVOCATION__ENVIRONMENT_ID);
		createEAttribute(ritTestInvocationEClass, RIT_TEST_INVOCATION__TEST_ID);
		createEAttribute(ritTestInvocationEClass, RIT_TEST_INVOCATION__PROJECT_PATH);
		createEReference(ritTestInvocationEClass, RIT_TEST_INVOCATION__TAG_MAPPING);

		tagVarMappingEClass = createEClass(TAG_VAR_MAPPING);
		createEAttribute(tagVarMappingEClass, TAG_VAR_MAPPING__VARIABLE_NAME);
		createEAttribute(tagVarMappingEClass, TAG_VAR_MAPPING__MODE);
		createEAttribute(tagVarMappingEClass, TAG_VAR_MAPPING__TAG_NAME);

		// Create enums
		tagModeEEnum = createEEnum(TAG_MODE);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void initializePackageContents()
	{
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Obtain other dependent packages
		SchedulePackage theSchedulePackage = (SchedulePackage)EPackage.Registry.INSTANCE.getEPackage("http://com/ibm/rational/test/common/schedule.ecore");
		BehaviorPackage theBehaviorPackage = (BehaviorPackage)EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.common.models.behavior");

		// Add supertypes to classes
		ritTestInvocationEClass.getESuperTypes().add(theSchedulePackage.getExternalTestInvocation());
		tagVarMappingEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());

		// Initialize classes and features; add operations and parameters
		initEClass(ritTestInvocationEClass, RITTestInvocation.class, "RITTestInvocation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getRITTestInvocation_EnvironmentId(), ecorePackage.getEString(), "EnvironmentId", null, 1, 1, RITTestInvocation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRITTestInvocation_TestId(), ecorePackage.getEString(), "TestId", null, 1, 1, RITTestInvocation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRITTestInvocation_ProjectPath(), ecorePackage.getEString(), "ProjectPath", null, 1, 1, RITTestInvocation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getRITTestInvocation_TagMapping(), this.getTagVarMapping(), null, "TagMapping", null, 0, -1, RITTestInvocation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tagVarMappingEClass, TagVarMapping.class, "TagVarMapping", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTagVarMapping_VariableName(), ecorePackage.getEString(), "VariableName", null, 1, 1, TagVarMapping.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTagVarMapping_Mode(), this.getTagMode(), "Mode", "IN", 1, 1, TagVarMapping.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTagVarMapping_TagName(), ecorePackage.getEString(), "TagName", null, 1, 1, TagVarMapping.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(tagModeEEnum, TagMode.class, "TagMode");
		addEEnumLiteral(tagModeEEnum, TagMode.IN);
		addEEnumLiteral(tagModeEEnum, TagMode.OUT);
		addEEnumLiteral(tagModeEEnum, TagMode.INOUT);

		// Create resource
		createResource(eNS_URI);
	}

} //RITPackageImpl
