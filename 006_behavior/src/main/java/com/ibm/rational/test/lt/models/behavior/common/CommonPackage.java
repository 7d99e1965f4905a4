package com.ibm.rational.test.lt.models.behavior.common;

import com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl;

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
 * @see com.ibm.rational.test.lt.models.behavior.common.CommonFactory
 * @model kind="package"
 * @generated
 */
public interface CommonPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "common";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "com.ibm.rational.test.lt.models.behavior.common";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "common";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	CommonPackage eINSTANCE = CommonPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTIfImpl <em>LT If</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.LTIfImpl
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl#getLTIf()
	 * @generated
	 */
	int LT_IF = 0;

	/**
	 * The feature id for the '<em><b>Condition</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_IF__CONDITION = 0;

	/**
	 * The feature id for the '<em><b>False Container</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_IF__FALSE_CONTAINER = 1;

	/**
	 * The feature id for the '<em><b>True Container</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_IF__TRUE_CONTAINER = 2;

	/**
	 * The number of structural features of the '<em>LT If</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_IF_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTConditionImpl <em>LT Condition</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.LTConditionImpl
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl#getLTCondition()
	 * @generated
	 */
	int LT_CONDITION = 1;

	/**
	 * The feature id for the '<em><b>Operator</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_CONDITION__OPERATOR = 0;

	/**
	 * The feature id for the '<em><b>Negation</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_CONDITION__NEGATION = 1;

	/**
	 * The feature id for the '<em><b>Case Sensitive</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_CONDITION__CASE_SENSITIVE = 2;

	/**
	 * The feature id for the '<em><b>Left Operand</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_CONDITION__LEFT_OPERAND = 3;

	/**
	 * The feature id for the '<em><b>Right Operand</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_CONDITION__RIGHT_OPERAND = 4;

	/**
	 * The number of structural features of the '<em>LT Condition</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_CONDITION_FEATURE_COUNT = 5;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTOperandImpl <em>LT Operand</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.LTOperandImpl
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl#getLTOperand()
	 * @generated
	 */
	int LT_OPERAND = 2;

	/**
	 * The feature id for the '<em><b>Value</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_OPERAND__VALUE = 0;

	/**
	 * The feature id for the '<em><b>Charset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_OPERAND__CHARSET = 1;

	/**
	 * The feature id for the '<em><b>Data Source</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_OPERAND__DATA_SOURCE = 2;

	/**
	 * The feature id for the '<em><b>Datasource Proxy</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_OPERAND__DATASOURCE_PROXY = 3;

	/**
	 * The number of structural features of the '<em>LT Operand</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_OPERAND_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTContainerImpl <em>LT Container</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.LTContainerImpl
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl#getLTContainer()
	 * @generated
	 */
	int LT_CONTAINER = 3;

	/**
	 * The feature id for the '<em><b>Elements</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_CONTAINER__ELEMENTS = 0;

	/**
	 * The number of structural features of the '<em>LT Container</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_CONTAINER_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTTrueContainerImpl <em>LT True Container</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.LTTrueContainerImpl
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl#getLTTrueContainer()
	 * @generated
	 */
	int LT_TRUE_CONTAINER = 4;

	/**
	 * The feature id for the '<em><b>Elements</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_TRUE_CONTAINER__ELEMENTS = LT_CONTAINER__ELEMENTS;

	/**
	 * The number of structural features of the '<em>LT True Container</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_TRUE_CONTAINER_FEATURE_COUNT = LT_CONTAINER_FEATURE_COUNT + 0;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTFalseContainerImpl <em>LT False Container</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.LTFalseContainerImpl
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl#getLTFalseContainer()
	 * @generated
	 */
	int LT_FALSE_CONTAINER = 5;

	/**
	 * The feature id for the '<em><b>Elements</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_FALSE_CONTAINER__ELEMENTS = LT_CONTAINER__ELEMENTS;

	/**
	 * The number of structural features of the '<em>LT False Container</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_FALSE_CONTAINER_FEATURE_COUNT = LT_CONTAINER_FEATURE_COUNT + 0;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTLeftOperandImpl <em>LT Left Operand</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.LTLeftOperandImpl
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl#getLTLeftOperand()
	 * @generated
	 */
	int LT_LEFT_OPERAND = 6;

	/**
	 * The feature id for the '<em><b>Value</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_LEFT_OPERAND__VALUE = LT_OPERAND__VALUE;

	/**
	 * The feature id for the '<em><b>Charset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_LEFT_OPERAND__CHARSET = LT_OPERAND__CHARSET;

	/**
	 * The feature id for the '<em><b>Data Source</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_LEFT_OPERAND__DATA_SOURCE = LT_OPERAND__DATA_SOURCE;

	/**
	 * The feature id for the '<em><b>Datasource Proxy</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_LEFT_OPERAND__DATASOURCE_PROXY = LT_OPERAND__DATASOURCE_PROXY;

	/**
	 * The number of structural features of the '<em>LT Left Operand</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_LEFT_OPERAND_FEATURE_COUNT = LT_OPERAND_FEATURE_COUNT + 0;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTRightOperandImpl <em>LT Right Operand</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.LTRightOperandImpl
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl#getLTRightOperand()
	 * @generated
	 */
	int LT_RIGHT_OPERAND = 7;

	/**
	 * The feature id for the '<em><b>Value</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_RIGHT_OPERAND__VALUE = LT_OPERAND__VALUE;

	/**
	 * The feature id for the '<em><b>Charset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_RIGHT_OPERAND__CHARSET = LT_OPERAND__CHARSET;

	/**
	 * The feature id for the '<em><b>Data Source</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_RIGHT_OPERAND__DATA_SOURCE = LT_OPERAND__DATA_SOURCE;

	/**
	 * The feature id for the '<em><b>Datasource Proxy</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_RIGHT_OPERAND__DATASOURCE_PROXY = LT_OPERAND__DATASOURCE_PROXY;

	/**
	 * The number of structural features of the '<em>LT Right Operand</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_RIGHT_OPERAND_FEATURE_COUNT = LT_OPERAND_FEATURE_COUNT + 0;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTInternationalImpl <em>LT International</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.LTInternationalImpl
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl#getLTInternational()
	 * @generated
	 */
	int LT_INTERNATIONAL = 8;

	/**
	 * The number of structural features of the '<em>LT International</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_INTERNATIONAL_FEATURE_COUNT = 0;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTArmEnabledImpl <em>LT Arm Enabled</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.LTArmEnabledImpl
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl#getLTArmEnabled()
	 * @generated
	 */
	int LT_ARM_ENABLED = 9;

	/**
	 * The feature id for the '<em><b>Arm Enabled</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_ARM_ENABLED__ARM_ENABLED = 0;

	/**
	 * The number of structural features of the '<em>LT Arm Enabled</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_ARM_ENABLED_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTDependencyImpl <em>LT Dependency</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.LTDependencyImpl
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl#getLTDependency()
	 * @generated
	 */
	int LT_DEPENDENCY = 10;

	/**
	 * The feature id for the '<em><b>Depends Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_DEPENDENCY__DEPENDS_TYPE = 0;

	/**
	 * The feature id for the '<em><b>Depends Amount</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_DEPENDENCY__DEPENDS_AMOUNT = 1;

	/**
	 * The feature id for the '<em><b>Depends Proxy</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_DEPENDENCY__DEPENDS_PROXY = 2;

	/**
	 * The number of structural features of the '<em>LT Dependency</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_DEPENDENCY_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl <em>LT Block</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl#getLTBlock()
	 * @generated
	 */
	int LT_BLOCK = 11;

	/**
	 * The number of structural features of the '<em>LT Block</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_BLOCK_FEATURE_COUNT = 0;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTNameValuePairImpl <em>LT Name Value Pair</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.LTNameValuePairImpl
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl#getLTNameValuePair()
	 * @generated
	 */
	int LT_NAME_VALUE_PAIR = 12;

	/**
	 * The feature id for the '<em><b>Value</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_NAME_VALUE_PAIR__VALUE = LT_BLOCK_FEATURE_COUNT + 0;

	/**
	 * The number of structural features of the '<em>LT Name Value Pair</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_NAME_VALUE_PAIR_FEATURE_COUNT = LT_BLOCK_FEATURE_COUNT + 1;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTNameTypeValueImpl <em>LT Name Type Value</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.LTNameTypeValueImpl
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl#getLTNameTypeValue()
	 * @generated
	 */
	int LT_NAME_TYPE_VALUE = 13;

	/**
	 * The feature id for the '<em><b>Value</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_NAME_TYPE_VALUE__VALUE = LT_BLOCK_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Data Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_NAME_TYPE_VALUE__DATA_TYPE = LT_BLOCK_FEATURE_COUNT + 1;

	/**
	 * The feature id for the '<em><b>Property Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_NAME_TYPE_VALUE__PROPERTY_ID = LT_BLOCK_FEATURE_COUNT + 2;

	/**
	 * The number of structural features of the '<em>LT Name Type Value</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LT_NAME_TYPE_VALUE_FEATURE_COUNT = LT_BLOCK_FEATURE_COUNT + 3;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.LTOperator <em>LT Operator</em>}' enum.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTOperator
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl#getLTOperator()
	 * @generated
	 */
	int LT_OPERATOR = 14;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.LTDependencyType <em>LT Dependency Type</em>}' enum.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTDependencyType
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl#getLTDependencyType()
	 * @generated
	 */
	int LT_DEPENDENCY_TYPE = 15;


	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTIf <em>LT If</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>LT If</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTIf
	 * @generated
	 */
	EClass getLTIf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.common.LTIf#getCondition <em>Condition</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Condition</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTIf#getCondition()
	 * @see #getLTIf()
	 * @generated
	 */
	EReference getLTIf_Condition();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.common.LTIf#getFalseContainer <em>False Container</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>False Container</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTIf#getFalseContainer()
	 * @see #getLTIf()
	 * @generated
	 */
	EReference getLTIf_FalseContainer();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.common.LTIf#getTrueContainer <em>True Container</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>True Container</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTIf#getTrueContainer()
	 * @see #getLTIf()
	 * @generated
	 */
	EReference getLTIf_TrueContainer();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTCondition <em>LT Condition</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>LT Condition</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTCondition
	 * @generated
	 */
	EClass getLTCondition();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.LTCondition#getOperator <em>Operator</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Operator</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTCondition#getOperator()
	 * @see #getLTCondition()
	 * @generated
	 */
	EAttribute getLTCondition_Operator();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.LTCondition#isNegation <em>Negation</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Negation</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTCondition#isNegation()
	 * @see #getLTCondition()
	 * @generated
	 */
	EAttribute getLTCondition_Negation();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.LTCondition#isCaseSensitive <em>Case Sensitive</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Case Sensitive</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTCondition#isCaseSensitive()
	 * @see #getLTCondition()
	 * @generated
	 */
	EAttribute getLTCondition_CaseSensitive();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.common.LTCondition#getLeftOperand <em>Left Operand</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Left Operand</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTCondition#getLeftOperand()
	 * @see #getLTCondition()
	 * @generated
	 */
	EReference getLTCondition_LeftOperand();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.common.LTCondition#getRightOperand <em>Right Operand</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Right Operand</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTCondition#getRightOperand()
	 * @see #getLTCondition()
	 * @generated
	 */
	EReference getLTCondition_RightOperand();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTOperand <em>LT Operand</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>LT Operand</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTOperand
	 * @generated
	 */
	EClass getLTOperand();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.LTOperand#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTOperand#getValue()
	 * @see #getLTOperand()
	 * @generated
	 */
	EAttribute getLTOperand_Value();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.LTOperand#getCharset <em>Charset</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Charset</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTOperand#getCharset()
	 * @see #getLTOperand()
	 * @generated
	 */
	EAttribute getLTOperand_Charset();

	/**
	 * Returns the meta object for the reference '{@link com.ibm.rational.test.lt.models.behavior.common.LTOperand#getDataSource <em>Data Source</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Data Source</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTOperand#getDataSource()
	 * @see #getLTOperand()
	 * @generated
	 */
	EReference getLTOperand_DataSource();

	/**
	 * Returns the meta object for the reference '{@link com.ibm.rational.test.lt.models.behavior.common.LTOperand#getDatasourceProxy <em>Datasource Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Datasource Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTOperand#getDatasourceProxy()
	 * @see #getLTOperand()
	 * @generated
	 */
	EReference getLTOperand_DatasourceProxy();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTContainer <em>LT Container</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>LT Container</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTContainer
	 * @generated
	 */
	EClass getLTContainer();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ibm.rational.test.lt.models.behavior.common.LTContainer#getElements <em>Elements</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Elements</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTContainer#getElements()
	 * @see #getLTContainer()
	 * @generated
	 */
	EReference getLTContainer_Elements();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTTrueContainer <em>LT True Container</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>LT True Container</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTTrueContainer
	 * @generated
	 */
	EClass getLTTrueContainer();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTFalseContainer <em>LT False Container</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>LT False Container</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTFalseContainer
	 * @generated
	 */
	EClass getLTFalseContainer();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTLeftOperand <em>LT Left Operand</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>LT Left Operand</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTLeftOperand
	 * @generated
	 */
	EClass getLTLeftOperand();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTRightOperand <em>LT Right Operand</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>LT Right Operand</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTRightOperand
	 * @generated
	 */
	EClass getLTRightOperand();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTInternational <em>LT International</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>LT International</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTInternational
	 * @generated
	 */
	EClass getLTInternational();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled <em>LT Arm Enabled</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>LT Arm Enabled</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled
	 * @generated
	 */
	EClass getLTArmEnabled();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled#isArmEnabled <em>Arm Enabled</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Arm Enabled</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled#isArmEnabled()
	 * @see #getLTArmEnabled()
	 * @generated
	 */
	EAttribute getLTArmEnabled_ArmEnabled();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTDependency <em>LT Dependency</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>LT Dependency</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTDependency
	 * @generated
	 */
	EClass getLTDependency();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.LTDependency#getDependsType <em>Depends Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Depends Type</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTDependency#getDependsType()
	 * @see #getLTDependency()
	 * @generated
	 */
	EAttribute getLTDependency_DependsType();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.LTDependency#getDependsAmount <em>Depends Amount</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Depends Amount</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTDependency#getDependsAmount()
	 * @see #getLTDependency()
	 * @generated
	 */
	EAttribute getLTDependency_DependsAmount();

	/**
	 * Returns the meta object for the reference list '{@link com.ibm.rational.test.lt.models.behavior.common.LTDependency#getDependsProxy <em>Depends Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Depends Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTDependency#getDependsProxy()
	 * @see #getLTDependency()
	 * @generated
	 */
	EReference getLTDependency_DependsProxy();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTBlock <em>LT Block</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>LT Block</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTBlock
	 * @generated
	 */
	EClass getLTBlock();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair <em>LT Name Value Pair</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>LT Name Value Pair</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair
	 * @generated
	 */
	EClass getLTNameValuePair();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair#getValue()
	 * @see #getLTNameValuePair()
	 * @generated
	 */
	EAttribute getLTNameValuePair_Value();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue <em>LT Name Type Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>LT Name Type Value</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue
	 * @generated
	 */
	EClass getLTNameTypeValue();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue#getDataType <em>Data Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Data Type</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue#getDataType()
	 * @see #getLTNameTypeValue()
	 * @generated
	 */
	EAttribute getLTNameTypeValue_DataType();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue#getPropertyId <em>Property Id</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Property Id</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue#getPropertyId()
	 * @see #getLTNameTypeValue()
	 * @generated
	 */
	EAttribute getLTNameTypeValue_PropertyId();

	/**
	 * Returns the meta object for enum '{@link com.ibm.rational.test.lt.models.behavior.common.LTOperator <em>LT Operator</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for enum '<em>LT Operator</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTOperator
	 * @generated
	 */
	EEnum getLTOperator();

	/**
	 * Returns the meta object for enum '{@link com.ibm.rational.test.lt.models.behavior.common.LTDependencyType <em>LT Dependency Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for enum '<em>LT Dependency Type</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTDependencyType
	 * @generated
	 */
	EEnum getLTDependencyType();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	CommonFactory getCommonFactory();

} //CommonPackage
