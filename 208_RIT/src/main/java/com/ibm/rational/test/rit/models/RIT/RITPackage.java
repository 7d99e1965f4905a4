package com.ibm.rational.test.rit.models.RIT;

import com.ibm.rational.test.rit.models.RIT.impl.RITPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.rit.models.RIT.RITFactory
 * @model kind="package"
 * @generated
 */
public interface RITPackage extends EPackage
{
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "RIT";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http:///RIT.ecore";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "RIT";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	RITPackage eINSTANCE = RITPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.rit.models.RIT.impl.RITTestInvocationImpl <em>Test Invocation</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.rit.models.RIT.impl.RITTestInvocationImpl
	 * @see com.ibm.rational.test.rit.models.RIT.impl.RITPackageImpl#getRITTestInvocation()
	 * @generated
	 */
	int RIT_TEST_INVOCATION = 0;

	/**
	 * The feature id for the '<em><b>Disabled Count</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RIT_TEST_INVOCATION__DISABLED_COUNT = 0;

	/**
	 * The feature id for the '<em><b>Transform ID</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RIT_TEST_INVOCATION__TRANSFORM_ID = 1;

	/**
	 * The feature id for the '<em><b>Always Log</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RIT_TEST_INVOCATION__ALWAYS_LOG = 2;

	/**
	 * The feature id for the '<em><b>CB Requirement Target</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RIT_TEST_INVOCATION__CB_REQUIREMENT_TARGET = 3;

	/**
	 * The feature id for the '<em><b>CB Errors</b></em>' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RIT_TEST_INVOCATION__CB_ERRORS = 4;

	/**
	 * The feature id for the '<em><b>Test Path</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RIT_TEST_INVOCATION__TEST_PATH = 5;

	/**
	 * The feature id for the '<em><b>Execution Arguments</b></em>' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RIT_TEST_INVOCATION__EXECUTION_ARGUMENTS = 6;

	/**
	 * The feature id for the '<em><b>Options</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RIT_TEST_INVOCATION__OPTIONS = 7;

	/**
	 * The feature id for the '<em><b>Vars</b></em>' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RIT_TEST_INVOCATION__VARS = 8;

	/**
	 * The feature id for the '<em><b>Environment Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RIT_TEST_INVOCATION__ENVIRONMENT_ID = 9;

	/**
	 * The feature id for the '<em><b>Test Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RIT_TEST_INVOCATION__TEST_ID = 10;

	/**
	 * The feature id for the '<em><b>Project Path</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RIT_TEST_INVOCATION__PROJECT_PATH = 11;

	/**
	 * The feature id for the '<em><b>Tag Mapping</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RIT_TEST_INVOCATION__TAG_MAPPING = 12;

	/**
	 * The number of structural features of the '<em>Test Invocation</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RIT_TEST_INVOCATION_FEATURE_COUNT = 13;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.rit.models.RIT.impl.TagVarMappingImpl <em>Tag Var Mapping</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.rit.models.RIT.impl.TagVarMappingImpl
	 * @see com.ibm.rational.test.rit.models.RIT.impl.RITPackageImpl#getTagVarMapping()
	 * @generated
	 */
	int TAG_VAR_MAPPING = 1;

	/**
	 * The feature id for the '<em><b>Disabled Count</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TAG_VAR_MAPPING__DISABLED_COUNT = 0;

	/**
	 * The feature id for the '<em><b>Transform ID</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TAG_VAR_MAPPING__TRANSFORM_ID = 1;

	/**
	 * The feature id for the '<em><b>Always Log</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TAG_VAR_MAPPING__ALWAYS_LOG = 2;

	/**
	 * The feature id for the '<em><b>CB Requirement Target</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TAG_VAR_MAPPING__CB_REQUIREMENT_TARGET = 3;

	/**
	 * The feature id for the '<em><b>CB Errors</b></em>' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TAG_VAR_MAPPING__CB_ERRORS = 4;

	/**
	 * The feature id for the '<em><b>Variable Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TAG_VAR_MAPPING__VARIABLE_NAME = 5;

	/**
	 * The feature id for the '<em><b>Mode</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TAG_VAR_MAPPING__MODE = 6;

	/**
	 * The feature id for the '<em><b>Tag Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TAG_VAR_MAPPING__TAG_NAME = 7;

	/**
	 * The number of structural features of the '<em>Tag Var Mapping</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TAG_VAR_MAPPING_FEATURE_COUNT = 8;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.rit.models.RIT.TagMode <em>Tag Mode</em>}' enum.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.rit.models.RIT.TagMode
	 * @see com.ibm.rational.test.rit.models.RIT.impl.RITPackageImpl#getTagMode()
	 * @generated
	 */
	int TAG_MODE = 2;


	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.rit.models.RIT.RITTestInvocation <em>Test Invocation</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Test Invocation</em>'.
	 * @see com.ibm.rational.test.rit.models.RIT.RITTestInvocation
	 * @generated
	 */
	EClass getRITTestInvocation();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.rit.models.RIT.RITTestInvocation#getEnvironmentId <em>Environment Id</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Environment Id</em>'.
	 * @see com.ibm.rational.test.rit.models.RIT.RITTestInvocation#getEnvironmentId()
	 * @see #getRITTestInvocation()
	 * @generated
	 */
	EAttribute getRITTestInvocation_EnvironmentId();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.rit.models.RIT.RITTestInvocation#getTestId <em>Test Id</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Test Id</em>'.
	 * @see com.ibm.rational.test.rit.models.RIT.RITTestInvocation#getTestId()
	 * @see #getRITTestInvocation()
	 * @generated
	 */
	EAttribute getRITTestInvocation_TestId();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.rit.models.RIT.RITTestInvocation#getProjectPath <em>Project Path</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Project Path</em>'.
	 * @see com.ibm.rational.test.rit.models.RIT.RITTestInvocation#getProjectPath()
	 * @see #getRITTestInvocation()
	 * @generated
	 */
	EAttribute getRITTestInvocation_ProjectPath();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ibm.rational.test.rit.models.RIT.RITTestInvocation#getTagMapping <em>Tag Mapping</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Tag Mapping</em>'.
	 * @see com.ibm.rational.test.rit.models.RIT.RITTestInvocation#getTagMapping()
	 * @see #getRITTestInvocation()
	 * @generated
	 */
	EReference getRITTestInvocation_TagMapping();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.rit.models.RIT.TagVarMapping <em>Tag Var Mapping</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Tag Var Mapping</em>'.
	 * @see com.ibm.rational.test.rit.models.RIT.TagVarMapping
	 * @generated
	 */
	EClass getTagVarMapping();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.rit.models.RIT.TagVarMapping#getVariableName <em>Variable Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Variable Name</em>'.
	 * @see com.ibm.rational.test.rit.models.RIT.TagVarMapping#getVariableName()
	 * @see #getTagVarMapping()
	 * @generated
	 */
	EAttribute getTagVarMapping_VariableName();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.rit.models.RIT.TagVarMapping#getMode <em>Mode</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Mode</em>'.
	 * @see com.ibm.rational.test.rit.models.RIT.TagVarMapping#getMode()
	 * @see #getTagVarMapping()
	 * @generated
	 */
	EAttribute getTagVarMapping_Mode();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.rit.models.RIT.TagVarMapping#getTagName <em>Tag Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Tag Name</em>'.
	 * @see com.ibm.rational.test.rit.models.RIT.TagVarMapping#getTagName()
	 * @see #getTagVarMapping()
	 * @generated
	 */
	EAttribute getTagVarMapping_TagName();

	/**
	 * Returns the meta object for enum '{@link com.ibm.rational.test.rit.models.RIT.TagMode <em>Tag Mode</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for enum '<em>Tag Mode</em>'.
	 * @see com.ibm.rational.test.rit.models.RIT.TagMode
	 * @generated
	 */
	EEnum getTagMode();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	RITFactory getRITFactory();

	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each enum,</li>
	 *   <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals
	{
		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.rit.models.RIT.impl.RITTestInvocationImpl <em>Test Invocation</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.rit.models.RIT.impl.RITTestInvocationImpl
		 * @see com.ibm.rational.test.rit.models.RIT.impl.RITPackageImpl#getRITTestInvocation()
		 * @generated
		 */
		EClass RIT_TEST_INVOCATION = eINSTANCE.getRITTestInvocation();

		/**
		 * The meta object literal for the '<em><b>Environment Id</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute RIT_TEST_INVOCATION__ENVIRONMENT_ID = eINSTANCE.getRITTestInvocation_EnvironmentId();

		/**
		 * The meta object literal for the '<em><b>Test Id</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute RIT_TEST_INVOCATION__TEST_ID = eINSTANCE.getRITTestInvocation_TestId();

		/**
		 * The meta object literal for the '<em><b>Project Path</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute RIT_TEST_INVOCATION__PROJECT_PATH = eINSTANCE.getRITTestInvocation_ProjectPath();

		/**
		 * The meta object literal for the '<em><b>Tag Mapping</b></em>' containment reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference RIT_TEST_INVOCATION__TAG_MAPPING = eINSTANCE.getRITTestInvocation_TagMapping();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.rit.models.RIT.impl.TagVarMappingImpl <em>Tag Var Mapping</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.rit.models.RIT.impl.TagVarMappingImpl
		 * @see com.ibm.rational.test.rit.models.RIT.impl.RITPackageImpl#getTagVarMapping()
		 * @generated
		 */
		EClass TAG_VAR_MAPPING = eINSTANCE.getTagVarMapping();

		/**
		 * The meta object literal for the '<em><b>Variable Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute TAG_VAR_MAPPING__VARIABLE_NAME = eINSTANCE.getTagVarMapping_VariableName();

		/**
		 * The meta object literal for the '<em><b>Mode</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute TAG_VAR_MAPPING__MODE = eINSTANCE.getTagVarMapping_Mode();

		/**
		 * The meta object literal for the '<em><b>Tag Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute TAG_VAR_MAPPING__TAG_NAME = eINSTANCE.getTagVarMapping_TagName();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.rit.models.RIT.TagMode <em>Tag Mode</em>}' enum.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.rit.models.RIT.TagMode
		 * @see com.ibm.rational.test.rit.models.RIT.impl.RITPackageImpl#getTagMode()
		 * @generated
		 */
		EEnum TAG_MODE = eINSTANCE.getTagMode();

	}

} //RITPackage
