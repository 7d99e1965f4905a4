/*
 * Builds and publishes the EMF metamodel for the common behavior package: classes for conditions,
 * operands, true and false containers, applets, annotations, dependencies, values and digital
 * certificates, plus three enums. The static init() obtains one package instance, creates and then
 * initializes its contents together with the lttest, vps, security and data packages, freezes it
 * and stores it in the global package registry under its namespace URI. Contents are built in two
 * phases: createPackageContents makes every class, enum and feature object with numeric IDs, then
 * initializePackageContents adds names, supertypes, types, bounds, defaults, operations and enum
 * literals. The typed getters return cached classifier fields or pick a feature by its position in
 * a class's own feature list, so they work only after the create phase, and those positions must
 * follow the creation order.
 */
package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsPackage;
import com.ibm.rational.test.common.models.behavior.value.ValuePackage;
import com.ibm.rational.test.lt.models.behavior.common.Applet;
import com.ibm.rational.test.lt.models.behavior.common.AppletHost;
import com.ibm.rational.test.lt.models.behavior.common.AppletInput;
import com.ibm.rational.test.lt.models.behavior.common.AppletOutput;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificateType;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.common.LTCondition;
import com.ibm.rational.test.lt.models.behavior.common.LTContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTDependency;
import com.ibm.rational.test.lt.models.behavior.common.LTDependencyType;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;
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
import com.ibm.rational.test.lt.models.behavior.common.LTValue;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.LttestPackageImpl;
import com.ibm.rational.test.lt.models.behavior.security.SecurityPackage;
import com.ibm.rational.test.lt.models.behavior.security.impl.SecurityPackageImpl;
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
 * An implementation of the model <b>Package</b>.
 */
public class CommonPackageImpl extends EPackageImpl implements CommonPackage {
	/**
	 * Each classifier field stays null until createPackageContents assigns it, so a classifier
	 * getter called earlier returns null, and the feature getters, which index into a class's
	 * feature list, need the create phase to have run first.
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

	private EClass ltElementModifierEClass = null;

	private EClass appletEClass = null;

	private EClass appletInputEClass = null;

	private EClass appletOutputEClass = null;

	private EClass appletHostEClass = null;

	private EClass ltArmEnabledEClass = null;

	private EClass ltDependencyEClass = null;

	private EClass ltAnnotationEClass = null;

	private EClass digitalCertificateEClass = null;

	private EClass ltCommentEClass = null;

	private EClass ltValueEClass = null;

	private EClass ltBlockEClass = null;

	/**
	 * The three enum fields are assigned last in createPackageContents, after all classes, through
	 * createEEnum with classifier IDs 23 to 25.
	 */
	private EEnum digitalCertificateTypeEEnum = null;

	private EClass ltNameValuePairEClass = null;

	private EClass ltNameTypeValueEClass = null;

	private EEnum ltOperatorEEnum = null;

	private EEnum ltDependencyTypeEEnum = null;

	/**
	 * Creates an instance of the model <b>Package</b> for the package URI.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 */
	private CommonPackageImpl() {
		// Passes the namespace URI also used by init(), initializePackageContents and
		// createResource, together with the factory singleton; getCommonFactory later casts that
		// same factory back to CommonFactory.
		super("http:///LTBehaviorModel/behavior/common.ecore", CommonFactory.eINSTANCE); //$NON-NLS-1$
	}

	/**
	 * Flag used by {@link #init init()} to ensure that the package
	 * contents are only initialized once.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the {@link CommonPackage} package registered
	 * with {@link EPackage.Registry EPackage.Registry} and its interdependent packages,
	 * if they are not already registered.
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static CommonPackage init() {
		// After the first call, all setup is skipped and the method returns whatever the global
		// registry holds for the namespace URI, which the end of the first call stores there.
		if (isInited)
			return (CommonPackage)EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/common.ecore"); //$NON-NLS-1$

		// Obtain or create and register package
		CommonPackageImpl theCommonPackage = (CommonPackageImpl)(EPackage.Registry.INSTANCE.get(
				"http:///LTBehaviorModel/behavior/common.ecore") instanceof CommonPackageImpl //$NON-NLS-1$
				? EPackage.Registry.INSTANCE.get("http:///LTBehaviorModel/behavior/common.ecore") //$NON-NLS-1$
				: new CommonPackageImpl());

		// The flag is raised before any dependent package is touched, so a call back into init()
		// while those packages load takes the early return above instead of building a second copy
		// of this package.
		isInited = true;

		// Initialize simple dependencies
		BehaviorPackage.eINSTANCE.eClass();

		// Obtain or create and register interdependencies
		LttestPackageImpl theLttestPackage = (LttestPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(
				"http:///LTBehaviorModel/behavior/lttest.ecore") instanceof LttestPackageImpl //$NON-NLS-1$
				? EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/lttest.ecore") //$NON-NLS-1$
				: LttestPackage.eINSTANCE);
		// Each interdependent package is taken from the registry when an implementation object is
		// already registered under its URI, otherwise from its interface's eINSTANCE; in both
		// cases the result is cast to the implementation class so that its create and initialize
		// methods can be called below.
		VpsPackageImpl theVpsPackage = (VpsPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(
				"http:///LTBehaviorModel/behavior/vps.ecore") instanceof VpsPackageImpl //$NON-NLS-1$
				? EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/vps.ecore") //$NON-NLS-1$
				: VpsPackage.eINSTANCE);
		SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(
				"http:///LTBehaviorModel/behavior/security.ecore") instanceof SecurityPackageImpl //$NON-NLS-1$
				? EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/security.ecore") //$NON-NLS-1$
				: SecurityPackage.eINSTANCE);
		DataPackageImpl theDataPackage = (DataPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(
				"http:///LTBehaviorModel/behavior/data.ecore") instanceof DataPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
				.getEPackage("http:///LTBehaviorModel/behavior/data.ecore") : DataPackage.eINSTANCE); //$NON-NLS-1$

		// Create package meta-data objects
		theCommonPackage.createPackageContents();
		// All five packages finish their create phase before any of them starts its initialize
		// phase, because initialization links across packages: for example LTDependency's
		// dependsProxy is typed by the lttest ProxyElement class and DigitalCertificate's
		// attachedFile by the lttest AttachedFile class, and those class objects must already
		// exist when this package's initialization refers to them.
		theLttestPackage.createPackageContents();
		theVpsPackage.createPackageContents();
		theSecurityPackage.createPackageContents();
		theDataPackage.createPackageContents();

		// Initialize created meta-data
		theCommonPackage.initializePackageContents();
		// Initialization then runs in the same package order as creation; this package's own
		// isCreated and isInitialized flags make any second call on it return at once.
		theLttestPackage.initializePackageContents();
		theVpsPackage.initializePackageContents();
		theSecurityPackage.initializePackageContents();
		theDataPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theCommonPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http:///LTBehaviorModel/behavior/common.ecore", theCommonPackage); //$NON-NLS-1$
		// Returns the instance just stored in the registry, which is also what every later init()
		// call receives through the early return; of the five packages, only this one is frozen by
		// this method.
		return theCommonPackage;
	}

	/**
	 * Returns the class created with classifier ID 4 in createPackageContents.
	 */
	@Override
	public EClass getLTIf() {
		return ltIfEClass;
	}

	@Override
	public EReference getLTIf_Condition() {
		// Feature getters index the class's own feature list, not its feature IDs: condition is
		// the first reference created for LTIf (ID 5) and so sits at index 0, falseContainer (ID
		// 6) at index 1 and trueContainer (ID 7) at index 2.
		return (EReference)ltIfEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getLTIf_FalseContainer() {
		return (EReference)ltIfEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getLTIf_TrueContainer() {
		return (EReference)ltIfEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getLTCondition() {
		return ltConditionEClass;
	}

	@Override
	public EAttribute getLTCondition_Operator() {
		// Operator, negation and caseSensitive are the three attributes created first for
		// LTCondition, so they take indexes 0 to 2; each cast to EAttribute holds only while that
		// creation order is kept.
		return (EAttribute)ltConditionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getLTCondition_Negation() {
		return (EAttribute)ltConditionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getLTCondition_CaseSensitive() {
		return (EAttribute)ltConditionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getLTCondition_LeftOperand() {
		// The two operand references follow the three attributes in creation order, so leftOperand
		// is index 3 (feature ID 8) and rightOperand index 4 (feature ID 9).
		return (EReference)ltConditionEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getLTCondition_RightOperand() {
		return (EReference)ltConditionEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getLTOperand() {
		return ltOperandEClass;
	}

	@Override
	public EAttribute getLTOperand_Value() {
		// LTOperand's value and charset attributes are created before its two references, giving
		// value index 0 and charset index 1, then dataSource index 2 and datasourceProxy index 3.
		return (EAttribute)ltOperandEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getLTOperand_Charset() {
		return (EAttribute)ltOperandEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getLTOperand_DataSource() {
		return (EReference)ltOperandEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getLTOperand_DatasourceProxy() {
		return (EReference)ltOperandEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getLTContainer() {
		return ltContainerEClass;
	}

	@Override
	public EClass getLTTrueContainer() {
		return ltTrueContainerEClass;
	}

	@Override
	public EClass getLTFalseContainer() {
		return ltFalseContainerEClass;
	}

	@Override
	public EClass getLTLeftOperand() {
		return ltLeftOperandEClass;
	}

	@Override
	public EClass getLTRightOperand() {
		return ltRightOperandEClass;
	}

	@Override
	public EClass getLTInternational() {
		return ltInternationalEClass;
	}

	@Override
	public EClass getLTElementModifier() {
		return ltElementModifierEClass;
	}

	@Override
	public EClass getApplet() {
		return appletEClass;
	}

	@Override
	public EAttribute getApplet_Version() {
		// Version is Applet's only attribute and is created first, at index 0 with feature ID 5;
		// the two containment lists follow at indexes 1 and 2.
		return (EAttribute)appletEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getApplet_AppletInputs() {
		return (EReference)appletEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getApplet_AppletOutputs() {
		return (EReference)appletEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getAppletInput() {
		return appletInputEClass;
	}

	@Override
	public EAttribute getAppletInput_Value() {
		// AppletInput has a single local feature, so value is at index 0 with feature ID 6.
		return (EAttribute)appletInputEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getAppletOutput() {
		return appletOutputEClass;
	}

	@Override
	public EClass getAppletHost() {
		return appletHostEClass;
	}

	@Override
	public EClass getLTArmEnabled() {
		return ltArmEnabledEClass;
	}

	@Override
	public EClass getLTDependency() {
		return ltDependencyEClass;
	}

	@Override
	public EAttribute getLTDependency_DependsType() {
		// LTDependency is given no supertype, and its three features use feature IDs 0 to 2, the
		// same numbers as their indexes here: dependsType 0, dependsAmount 1, dependsProxy 2.
		return (EAttribute)ltDependencyEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getLTDependency_DependsAmount() {
		return (EAttribute)ltDependencyEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getLTDependency_DependsProxy() {
		return (EReference)ltDependencyEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getLTAnnotation() {
		return ltAnnotationEClass;
	}

	@Override
	public EAttribute getLTAnnotation_Binary() {
		// Binary and charset are LTAnnotation's only local features, created in that order at
		// indexes 0 and 1.
		return (EAttribute)ltAnnotationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getLTAnnotation_Charset() {
		return (EAttribute)ltAnnotationEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getDigitalCertificate() {
		return digitalCertificateEClass;
	}

	@Override
	public EAttribute getDigitalCertificate_Version() {
		// Certificate features interleave attributes and references: version 0, certificateType 1,
		// attachedFileProxy 2, attachedFile 3 and passPhrase 4, matching feature IDs 6 to 10 in
		// creation order; reordering those creation lines would make these casts throw
		// ClassCastException.
		return (EAttribute)digitalCertificateEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getDigitalCertificate_CertificateType() {
		return (EAttribute)digitalCertificateEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getDigitalCertificate_AttachedFileProxy() {
		return (EReference)digitalCertificateEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getDigitalCertificate_AttachedFile() {
		return (EReference)digitalCertificateEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getDigitalCertificate_PassPhrase() {
		return (EAttribute)digitalCertificateEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getLTComment() {
		return ltCommentEClass;
	}

	@Override
	public EClass getLTValue() {
		return ltValueEClass;
	}

	@Override
	public EReference getLTValue_DataSource() {
		// LTValue's two references are created in this order, dataSource at index 0 (ID 5) and
		// datasourceProxy at index 1 (ID 6).
		return (EReference)ltValueEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getLTValue_DatasourceProxy() {
		return (EReference)ltValueEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getLTBlock() {
		return ltBlockEClass;
	}

	@Override
	public EEnum getDigitalCertificateType() {
		return digitalCertificateTypeEEnum;
	}

	@Override
	public EClass getLTNameValuePair() {
		return ltNameValuePairEClass;
	}

	@Override
	public EClass getLTNameTypeValue() {
		return ltNameTypeValueEClass;
	}

	@Override
	public EAttribute getLTNameTypeValue_DataType() {
		// DataType and propertyId are LTNameTypeValue's two local attributes, feature IDs 4 and 5,
		// read at indexes 0 and 1.
		return (EAttribute)ltNameTypeValueEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getLTNameTypeValue_PropertyId() {
		return (EAttribute)ltNameTypeValueEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EEnum getLTOperator() {
		return ltOperatorEEnum;
	}

	@Override
	public EEnum getLTDependencyType() {
		return ltDependencyTypeEEnum;
	}

	@Override
	public CommonFactory getCommonFactory() {
		// Returns the factory handed to the constructor, cast to this package's factory interface.
		return (CommonFactory)getEFactoryInstance();
	}

	/**
	 * Flag used to ensure that the package contents are only created once.
	 */
	private boolean isCreated = false;

	/**
	 * Creates each classifier and its local features as bare objects with no names or types yet.
	 * Classifier IDs run 0 to 22 for classes and 23 to 25 for enums, in the order the objects are
	 * added; the second argument of each feature call is that feature's ID within its class.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		// Set before any object is created, so a call that re-enters this method returns at once
		// instead of making a second set of classifiers.
		isCreated = true;

		// Create classes and their features
		appletEClass = createEClass(0);
		// In EMF generated code a feature ID counts inherited features first, so Applet's local
		// features take IDs 5, 6 and 7 rather than 0, 1 and 2.
		createEAttribute(appletEClass, 5);
		createEReference(appletEClass, 6);
		createEReference(appletEClass, 7);

		appletInputEClass = createEClass(1);
		createEAttribute(appletInputEClass, 6);

		appletOutputEClass = createEClass(2);

		appletHostEClass = createEClass(3);

		// The creation order of these three references fixes the indexes read by
		// getLTIf_Condition, getLTIf_FalseContainer and getLTIf_TrueContainer.
		ltIfEClass = createEClass(4);
		createEReference(ltIfEClass, 5);
		createEReference(ltIfEClass, 6);
		createEReference(ltIfEClass, 7);

		ltBlockEClass = createEClass(5);

		ltConditionEClass = createEClass(6);
		createEAttribute(ltConditionEClass, 5);
		createEAttribute(ltConditionEClass, 6);
		createEAttribute(ltConditionEClass, 7);
		createEReference(ltConditionEClass, 8);
		createEReference(ltConditionEClass, 9);

		// Classes without local features, such as LTLeftOperand, are still created here so
		// initializePackageContents can give them supertypes, names and instance classes.
		ltLeftOperandEClass = createEClass(7);

		ltOperandEClass = createEClass(8);
		createEAttribute(ltOperandEClass, 5);
		createEAttribute(ltOperandEClass, 6);
		createEReference(ltOperandEClass, 7);
		createEReference(ltOperandEClass, 8);

		ltRightOperandEClass = createEClass(9);

		ltFalseContainerEClass = createEClass(10);

		ltContainerEClass = createEClass(11);

		ltTrueContainerEClass = createEClass(12);

		ltArmEnabledEClass = createEClass(13);

		ltNameValuePairEClass = createEClass(14);

		ltNameTypeValueEClass = createEClass(15);
		createEAttribute(ltNameTypeValueEClass, 4);
		createEAttribute(ltNameTypeValueEClass, 5);

		ltInternationalEClass = createEClass(16);

		ltElementModifierEClass = createEClass(17);

		// LTDependency's features start at ID 0, consistent with it receiving no supertype in
		// initializePackageContents.
		ltDependencyEClass = createEClass(18);
		createEAttribute(ltDependencyEClass, 0);
		createEAttribute(ltDependencyEClass, 1);
		createEReference(ltDependencyEClass, 2);

		ltAnnotationEClass = createEClass(19);
		createEAttribute(ltAnnotationEClass, 5);
		createEAttribute(ltAnnotationEClass, 6);

		digitalCertificateEClass = createEClass(20);
		// The attribute created after the two references, ID 10, is passPhrase, which
		// getDigitalCertificate_PassPhrase reads at index 4.
		createEAttribute(digitalCertificateEClass, 6);
		createEAttribute(digitalCertificateEClass, 7);
		createEReference(digitalCertificateEClass, 8);
		createEReference(digitalCertificateEClass, 9);
		createEAttribute(digitalCertificateEClass, 10);

		ltCommentEClass = createEClass(21);

		ltValueEClass = createEClass(22);
		createEReference(ltValueEClass, 5);
		createEReference(ltValueEClass, 6);

		// Create enums
		ltOperatorEEnum = createEEnum(23);
		// Enums are created after all 23 classes, continuing the classifier numbering.
		ltDependencyTypeEEnum = createEEnum(24);
		digitalCertificateTypeEEnum = createEEnum(25);
	}

	/**
	 * Flag used to ensure that the package contents are only initialized once.
	 */
	private boolean isInitialized = false;

	/**
	 * Fills in everything the create phase left blank: package name, prefix and URI, supertypes,
	 * then each class's name, abstract flag and instance class, feature types, bounds and
	 * defaults, operations, enum literals and finally a resource. It relies on
	 * createPackageContents having run, since it reads the classifier fields and calls feature
	 * getters that index into the created lists.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		// Raised before any work so repeat calls, including one from init() on an already
		// initialized package, do nothing.
		isInitialized = true;

		// Initialize package
		setName("common"); //$NON-NLS-1$
		setNsPrefix("LTBehaviorModel.behavior.common"); //$NON-NLS-1$
		setNsURI("http:///LTBehaviorModel/behavior/common.ecore"); //$NON-NLS-1$

		// Obtain other dependent packages
		BehaviorPackage theBehaviorPackage = (BehaviorPackage)EPackage.Registry.INSTANCE
				.getEPackage("com.ibm.rational.test.common.models.behavior"); //$NON-NLS-1$
		// Dependent packages are fetched from the global registry by their namespace keys; they
		// must be registered by this point, because their classes are used below as supertypes and
		// as feature types such as DataSource, DataSourceProxy and ProxyElement.
		CbdataPackage theCbdataPackage = (CbdataPackage)EPackage.Registry.INSTANCE
				.getEPackage("http:///CommonModelBehavior/behavior/cbdata.ecore"); //$NON-NLS-1$
		RequirementsPackage theRequirementsPackage = (RequirementsPackage)EPackage.Registry.INSTANCE
				.getEPackage("http:///CommonModelBehavior/behavior/requirements.ecore"); //$NON-NLS-1$
		LttestPackage theLttestPackage = (LttestPackage)EPackage.Registry.INSTANCE
				.getEPackage("http:///LTBehaviorModel/behavior/lttest.ecore"); //$NON-NLS-1$
		ValuePackage theValuePackage = (ValuePackage)EPackage.Registry.INSTANCE
				.getEPackage("http:///CommonModelBehavior/behavior/value.ecore"); //$NON-NLS-1$

		// Add supertypes to classes
		appletEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		// A class may get several supertypes in order; Applet is both a CBBlock and a
		// CBNamedElement.
		appletEClass.getESuperTypes().add(theBehaviorPackage.getCBNamedElement());
		appletInputEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		appletInputEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		appletOutputEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		// LTIf, LTCondition, LTOperand, LTContainer, LTAnnotation and DigitalCertificate derive
		// from this package's own LTBlock, which derives from CBBlock, so each is indirectly a
		// CBBlock.
		ltIfEClass.getESuperTypes().add(this.getLTBlock());
		ltIfEClass.getESuperTypes().add(theBehaviorPackage.getCBSyncPointHost());
		ltBlockEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		ltConditionEClass.getESuperTypes().add(this.getLTBlock());
		// Both operand sides derive from the abstract LTOperand, which supplies the value, charset
		// and data-source features they share.
		ltLeftOperandEClass.getESuperTypes().add(this.getLTOperand());
		ltOperandEClass.getESuperTypes().add(this.getLTBlock());
		// LTOperand also takes the data-source consumer role from the cbdata package, the same
		// role LTValue takes below.
		ltOperandEClass.getESuperTypes().add(theCbdataPackage.getDataSourceConsumer());
		ltRightOperandEClass.getESuperTypes().add(this.getLTOperand());
		// True and false containers both derive from the abstract LTContainer, which is an element
		// host, and each is also a sync-point host.
		ltFalseContainerEClass.getESuperTypes().add(this.getLTContainer());
		ltFalseContainerEClass.getESuperTypes().add(theBehaviorPackage.getCBSyncPointHost());
		ltContainerEClass.getESuperTypes().add(this.getLTBlock());
		ltContainerEClass.getESuperTypes().add(theBehaviorPackage.getCBElementHost());
		ltTrueContainerEClass.getESuperTypes().add(this.getLTContainer());
		ltTrueContainerEClass.getESuperTypes().add(theBehaviorPackage.getCBSyncPointHost());
		// LTArmEnabled adds no features of its own and only inherits from the requirements
		// package's CBArmEnabled.
		ltArmEnabledEClass.getESuperTypes().add(theRequirementsPackage.getCBArmEnabled());
		ltNameValuePairEClass.getESuperTypes().add(theBehaviorPackage.getCBNameValuePair());
		// LTNameTypeValue extends LTNameValuePair, adding dataType and propertyId to what it
		// inherits through CBNameValuePair.
		ltNameTypeValueEClass.getESuperTypes().add(this.getLTNameValuePair());
		ltInternationalEClass.getESuperTypes().add(this.getLTElementModifier());
		ltAnnotationEClass.getESuperTypes().add(this.getLTBlock());
		ltAnnotationEClass.getESuperTypes().add(theBehaviorPackage.getCBAssetMigration());
		digitalCertificateEClass.getESuperTypes().add(this.getLTBlock());
		digitalCertificateEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		ltCommentEClass.getESuperTypes().add(theBehaviorPackage.getCBComment());
		// LTValue combines the value package's CBValue with the data-source consumer role.
		ltValueEClass.getESuperTypes().add(theValuePackage.getCBValue());
		ltValueEClass.getESuperTypes().add(theCbdataPackage.getDataSourceConsumer());
		// Initializing classes and features; add operations and parameters
		initEClass(appletEClass, Applet.class, "Applet", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);
		// After the type come name, default value literal, lower and upper bound: version is
		// required (1..1) with default "8.0", is changeable and persisted, and is not ordered.
		initEAttribute(getApplet_Version(), ecorePackage.getEString(), "version", //$NON-NLS-1$
				"8.0", 1, 1, Applet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$
		// An upper bound of -1 means unbounded; appletInputs is a containment list (composite) of
		// zero or more AppletInput objects that does not resolve proxies, and appletOutputs below
		// is built the same way.
		initEReference(getApplet_AppletInputs(), this.getAppletInput(), null, "appletInputs", null, //$NON-NLS-1$
				0, -1, Applet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getApplet_AppletOutputs(), this.getAppletOutput(), null, "appletOutputs", null, //$NON-NLS-1$
				0, -1, Applet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(appletInputEClass, AppletInput.class, "AppletInput", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAppletInput_Value(), ecorePackage.getEString(), "value", null, 1, 1, //$NON-NLS-1$
				AppletInput.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(appletOutputEClass, AppletOutput.class, "AppletOutput", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(appletHostEClass, AppletHost.class, "AppletHost", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);
		// AppletHost declares an operation returning a required boolean; the model records only
		// its signature.
		addEOperation(appletHostEClass, ecorePackage.getEBoolean(), "canHostApplets", 1, 1, IS_UNIQUE, !IS_ORDERED); //$NON-NLS-1$

		initEClass(ltIfEClass, LTIf.class, "LTIf", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);
		// An LTIf must contain exactly one condition and one true container, while the false
		// container is optional (0..1); all three are containment references, so the LTIf owns its
		// condition and branches.
		initEReference(getLTIf_Condition(), this.getLTCondition(), (EReference)null, "condition", null, 1, 1, //$NON-NLS-1$
				LTIf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLTIf_FalseContainer(), this.getLTFalseContainer(), (EReference)null, "falseContainer", null, //$NON-NLS-1$
				0, 1, LTIf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLTIf_TrueContainer(), this.getLTTrueContainer(), (EReference)null, "trueContainer", null, //$NON-NLS-1$
				1, 1, LTIf.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// LTBlock is marked abstract and serves as the shared base for the classes given it as a
		// supertype above.
		initEClass(ltBlockEClass, LTBlock.class, "LTBlock", IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(ltConditionEClass, LTCondition.class, "LTCondition", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);
		// Operator is typed by the LTOperator enum whose literals are added later in this method;
		// with no default literal given, EMF takes the enum's first literal, EQUAL, as the
		// default.
		initEAttribute(getLTCondition_Operator(), this.getLTOperator(), "operator", null, 0, 1, //$NON-NLS-1$
				LTCondition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Negation and caseSensitive are optional booleans with no default literal given.
		initEAttribute(getLTCondition_Negation(), ecorePackage.getEBoolean(), "negation", null, 0, 1, //$NON-NLS-1$
				LTCondition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getLTCondition_CaseSensitive(), ecorePackage.getEBoolean(), "caseSensitive", null, 0, 1, //$NON-NLS-1$
				LTCondition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Both operands are required and contained, so a condition owns exactly one left and one
		// right operand.
		initEReference(getLTCondition_LeftOperand(), this.getLTLeftOperand(), (EReference)null, "leftOperand", null, //$NON-NLS-1$
				1, 1, LTCondition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLTCondition_RightOperand(), this.getLTRightOperand(), (EReference)null, "rightOperand", null, //$NON-NLS-1$
				1, 1, LTCondition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ltLeftOperandEClass, LTLeftOperand.class, "LTLeftOperand", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(ltOperandEClass, LTOperand.class, "LTOperand", IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);
		// Operand value defaults to the string "true" and charset to "UTF-8"; both are optional
		// single values.
		initEAttribute(getLTOperand_Value(), ecorePackage.getEString(), "value", "true", 0, 1, //$NON-NLS-1$ //$NON-NLS-2$
				LTOperand.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getLTOperand_Charset(), ecorePackage.getEString(), "charset", "UTF-8", 0, 1, //$NON-NLS-1$ //$NON-NLS-2$
				LTOperand.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// DataSource is a required cross-reference (not composite) that resolves proxies, so it
		// can point at a data source stored elsewhere, whereas datasourceProxy is contained in the
		// operand and does not resolve proxies.
		initEReference(getLTOperand_DataSource(), theCbdataPackage.getDataSource(), null, "dataSource", null, //$NON-NLS-1$
				1, 1, LTOperand.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLTOperand_DatasourceProxy(), theCbdataPackage.getDataSourceProxy(), null, "datasourceProxy", //$NON-NLS-1$
				null, 1, 1, LTOperand.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ltRightOperandEClass, LTRightOperand.class, "LTRightOperand", !IS_ABSTRACT, //$NON-NLS-1$
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(ltFalseContainerEClass, LTFalseContainer.class, "LTFalseContainer", !IS_ABSTRACT, //$NON-NLS-1$
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(ltContainerEClass, LTContainer.class, "LTContainer", IS_ABSTRACT, //$NON-NLS-1$
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(ltTrueContainerEClass, LTTrueContainer.class, "LTTrueContainer", !IS_ABSTRACT, //$NON-NLS-1$
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// LTArmEnabled is abstract with no features or operations of its own.
		initEClass(ltArmEnabledEClass, LTArmEnabled.class, "LTArmEnabled", IS_ABSTRACT, //$NON-NLS-1$
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(ltNameValuePairEClass, LTNameValuePair.class, "LTNameValuePair", !IS_ABSTRACT, //$NON-NLS-1$
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(ltNameTypeValueEClass, LTNameTypeValue.class, "LTNameTypeValue", !IS_ABSTRACT, //$NON-NLS-1$
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getLTNameTypeValue_DataType(), ecorePackage.getEString(), "dataType", "", //$NON-NLS-1$ //$NON-NLS-2$
				0, 1, LTNameTypeValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getLTNameTypeValue_PropertyId(), ecorePackage.getEString(), "propertyId", "", //$NON-NLS-1$ //$NON-NLS-2$
				0, 1, LTNameTypeValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(ltInternationalEClass, LTInternational.class, "LTInternational", IS_ABSTRACT, //$NON-NLS-1$
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// LTInternational declares operations only: toModel and toDisplay each take and return one
		// string, isAsciified takes an attribute name and returns a boolean, and modifyText has a
		// null return type, meaning it returns nothing, and takes three int arguments.
		EOperation op = addEOperation(ltInternationalEClass, ecorePackage.getEString(), "toModel", 1, 1, IS_UNIQUE, !IS_ORDERED); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "str", 1, 1, IS_UNIQUE, !IS_ORDERED); //$NON-NLS-1$

		op = addEOperation(ltInternationalEClass, ecorePackage.getEString(), "toDisplay", 1, 1, IS_UNIQUE, !IS_ORDERED); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "str", 1, 1, IS_UNIQUE, !IS_ORDERED); //$NON-NLS-1$

		op = addEOperation(ltInternationalEClass, ecorePackage.getEBoolean(), "isAsciified", 1, 1, IS_UNIQUE, !IS_ORDERED); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "attribute", 1, 1, IS_UNIQUE, !IS_ORDERED); //$NON-NLS-1$

		op = addEOperation(ltInternationalEClass, null, "modifyText", 1, 1, IS_UNIQUE, !IS_ORDERED); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEInt(), "modOffset", 1, 1, IS_UNIQUE, !IS_ORDERED); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEInt(), "diff", 1, 1, IS_UNIQUE, !IS_ORDERED); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEInt(), "diffUI", 1, 1, IS_UNIQUE, !IS_ORDERED); //$NON-NLS-1$

		initEClass(ltElementModifierEClass, LTElementModifier.class, "LTElementModifier", //$NON-NLS-1$
				IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// LTDependency is abstract, so its three features reach instances only through subclasses
		// defined outside this package.
		initEClass(ltDependencyEClass, LTDependency.class, "LTDependency", IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);
		// DependsType uses the LTDependencyType enum, dependsAmount a long, and dependsProxy
		// contains at most one lttest ProxyElement.
		initEAttribute(getLTDependency_DependsType(), this.getLTDependencyType(), "dependsType", null, 0, //$NON-NLS-1$
				1, LTDependency.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getLTDependency_DependsAmount(), ecorePackage.getELong(), "dependsAmount", //$NON-NLS-1$
				null, 0, 1, LTDependency.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getLTDependency_DependsProxy(), theLttestPackage.getProxyElement(), null, "dependsProxy", //$NON-NLS-1$
				null, 0, 1, LTDependency.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ltAnnotationEClass, LTAnnotation.class, "LTAnnotation", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);
		// Binary is a required boolean whose default literal is "true", and charset a required
		// string defaulting to "UTF-8".
		initEAttribute(getLTAnnotation_Binary(), ecorePackage.getEBoolean(), "binary", "true", 1, 1, //$NON-NLS-1$ //$NON-NLS-2$
				LTAnnotation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getLTAnnotation_Charset(), ecorePackage.getEString(), "charset", "UTF-8", 1, 1, //$NON-NLS-1$ //$NON-NLS-2$
				LTAnnotation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// The six annotation operations form get/set pairs for plain string, asciified string and
		// byte-array content; the three setters have no return type.
		addEOperation(ltAnnotationEClass, ecorePackage.getEString(), "getString", 1, 1, IS_UNIQUE, !IS_ORDERED); //$NON-NLS-1$

		op = addEOperation(ltAnnotationEClass, null, "setString", 1, 1, IS_UNIQUE, !IS_ORDERED); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "string", 1, 1, IS_UNIQUE, !IS_ORDERED); //$NON-NLS-1$

		op = addEOperation(ltAnnotationEClass, null, "setAsciifiedString", 1, 1, IS_UNIQUE, !IS_ORDERED); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "string", 1, 1, IS_UNIQUE, !IS_ORDERED); //$NON-NLS-1$

		addEOperation(ltAnnotationEClass, ecorePackage.getEString(), "getAsciifiedString", 1, 1, IS_UNIQUE, !IS_ORDERED); //$NON-NLS-1$

		op = addEOperation(ltAnnotationEClass, null, "setBytes", 1, 1, IS_UNIQUE, !IS_ORDERED); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEByteArray(), "bytes", 1, 1, IS_UNIQUE, !IS_ORDERED); //$NON-NLS-1$

		addEOperation(ltAnnotationEClass, ecorePackage.getEByteArray(), "getBytes", 1, 1, IS_UNIQUE, !IS_ORDERED); //$NON-NLS-1$

		initEClass(digitalCertificateEClass, DigitalCertificate.class, "DigitalCertificate", //$NON-NLS-1$
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getDigitalCertificate_Version(), ecorePackage.getEString(), "version", "0.0", 1, 1, //$NON-NLS-1$ //$NON-NLS-2$
				DigitalCertificate.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// The default for certificateType is given as a literal name, which must match one of the
		// two literals added to DigitalCertificateType near the end of this method.
		initEAttribute(getDigitalCertificate_CertificateType(), this.getDigitalCertificateType(), "certificateType", //$NON-NLS-1$
				"CLIENT_SIDE_CERTIFICATE", 1, 1, DigitalCertificate.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$
		// AttachedFileProxy is contained and attachedFile is a proxy-resolving cross-reference,
		// the same split used by dataSource and datasourceProxy on LTOperand and LTValue.
		initEReference(getDigitalCertificate_AttachedFileProxy(), theLttestPackage.getAttachedFileProxy(), null, "attachedFileProxy", //$NON-NLS-1$
				null, 1, 1, DigitalCertificate.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getDigitalCertificate_AttachedFile(), theLttestPackage.getAttachedFile(), null, "attachedFile", //$NON-NLS-1$
				null, 1, 1, DigitalCertificate.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// PassPhrase is a required string attribute with a fixed default literal, like version
		// above.
		initEAttribute(getDigitalCertificate_PassPhrase(), ecorePackage.getEString(), "passPhrase", //$NON-NLS-1$
				"default", 1, 1, DigitalCertificate.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$

		initEClass(ltCommentEClass, LTComment.class, "LTComment", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(ltValueEClass, LTValue.class, "LTValue", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);
		// Both LTValue references are required (1..1), with dataSource a proxy-resolving
		// cross-reference and datasourceProxy contained.
		initEReference(getLTValue_DataSource(), theCbdataPackage.getDataSource(), null, "dataSource", null, //$NON-NLS-1$
				1, 1, LTValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLTValue_DatasourceProxy(), theCbdataPackage.getDataSourceProxy(), null, "datasourceProxy", //$NON-NLS-1$
				null, 1, 1, LTValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(ltOperatorEEnum, LTOperator.class, "LTOperator"); //$NON-NLS-1$
		// Literals are added in this order, which is the order the EEnum lists them; LTOperator
		// ends up with eight literals.
		addEEnumLiteral(ltOperatorEEnum, LTOperator.EQUAL_LITERAL);
		addEEnumLiteral(ltOperatorEEnum, LTOperator.CONTAINS_LITERAL);
		addEEnumLiteral(ltOperatorEEnum, LTOperator.STARTS_WITH_LITERAL);
		addEEnumLiteral(ltOperatorEEnum, LTOperator.ENDS_WITH_LITERAL);
		addEEnumLiteral(ltOperatorEEnum, LTOperator.LESSER_LITERAL);
		addEEnumLiteral(ltOperatorEEnum, LTOperator.LESSER_OR_EQUAL_LITERAL);
		addEEnumLiteral(ltOperatorEEnum, LTOperator.GREATER_LITERAL);
		addEEnumLiteral(ltOperatorEEnum, LTOperator.GREATER_OR_EQUAL_LITERAL);

		initEEnum(ltDependencyTypeEEnum, LTDependencyType.class, "LTDependencyType"); //$NON-NLS-1$
		// LTDependencyType has three literals, added in this order.
		addEEnumLiteral(ltDependencyTypeEEnum, LTDependencyType.FIRST_BYTE_RECEIVED_LITERAL);
		addEEnumLiteral(ltDependencyTypeEEnum, LTDependencyType.NBYTES_RECEIVED_LITERAL);
		addEEnumLiteral(ltDependencyTypeEEnum, LTDependencyType.LAST_BYTE_RECEIVED_LITERAL);

		initEEnum(digitalCertificateTypeEEnum, DigitalCertificateType.class, "DigitalCertificateType"); //$NON-NLS-1$
		addEEnumLiteral(digitalCertificateTypeEEnum, DigitalCertificateType.CLIENT_SIDE_CERTIFICATE);
		// DigitalCertificateType has two literals; the resource created next holds the finished
		// package under its namespace URI so its classifiers can be referred to by that URI.
		addEEnumLiteral(digitalCertificateTypeEEnum, DigitalCertificateType.ENTRUST_CERTIFICATE);

		// Create resource
		createResource("http:///LTBehaviorModel/behavior/common.ecore"); //$NON-NLS-1$
	}

} // CommonPackageImpl
