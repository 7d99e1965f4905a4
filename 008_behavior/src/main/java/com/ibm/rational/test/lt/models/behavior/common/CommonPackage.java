package com.ibm.rational.test.lt.models.behavior.common;

import com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 */
public interface CommonPackage extends EPackage 
{
	/**
	 * The package name.
	 */
	String eNAME = "common";
	/**
	 * The package namespace URI.
	 */
	String eNS_URI = "http:///LTBehaviorModel/behavior/common.ecore";
	/**
	 * The package namespace name.
	 */
	String eNS_PREFIX = "LTBehaviorModel.behavior.common";

	/**
	 * The singleton instance of the package.
	 */
	CommonPackage eINSTANCE = CommonPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.LTBlock <em>Lt Block</em>}' class.
	 */
	int LT_BLOCK = 5;
	
	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTIfImpl <em>Lt If</em>}' class.
	 */
	int LT_IF = 4;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTConditionImpl <em>Lt Condition</em>}' class.
	 */
	int LT_CONDITION = 6;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTOperandImpl <em>Lt Operand</em>}' class.
	 */
	int LT_OPERAND = 8;


	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTContainerImpl <em>Lt Container</em>}' class.
	 */
	int LT_CONTAINER = 11;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTTrueContainerImpl <em>Lt True Container</em>}' class.
	 */
	int LT_TRUE_CONTAINER = 12;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTFalseContainerImpl <em>Lt False Container</em>}' class.
	 */
	int LT_FALSE_CONTAINER = 10;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTLeftOperandImpl <em>Lt Left Operand</em>}' class.
	 */
	int LT_LEFT_OPERAND = 7;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTRightOperandImpl <em>Lt Right Operand</em>}' class.
	 */
	int LT_RIGHT_OPERAND = 9;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTInternationalImpl <em>Lt International</em>}' class.
	 */
	int LT_INTERNATIONAL = 16;

	
	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTArmEnabledImpl <em>Lt Arm Enabled</em>}' class.
	 */
	int LT_ARM_ENABLED = 13;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTNameValuePairImpl <em>Lt Name Value Pair</em>}' class.
	 */
	int LT_NAME_VALUE_PAIR = 14;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTNameTypeValueImpl <em>Lt Name Type Value</em>}' class.
	 */
	int LT_NAME_TYPE_VALUE = 15;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTElementModifierImpl <em>Lt Element Modifier</em>}' class.
	 */
	int LT_ELEMENT_MODIFIER = 17;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTDependencyImpl <em>Lt Dependency</em>}' class.
	 */
	int LT_DEPENDENCY = 18;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTAnnotationImpl <em>Lt Annotation</em>}' class.
	 */
	int LT_ANNOTATION = 19;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.DigitalCertificateImpl <em>Digital Certificate</em>}' class.
	 */
	int DIGITAL_CERTIFICATE = 20;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTCommentImpl <em>Lt Comment</em>}' class.
	 */
	int LT_COMMENT = 21;
	
	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.AppletImpl <em>Applet</em>}' class.
	 */
	int APPLET = 0;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.AppletInputImpl <em>Applet Input</em>}' class.
	 */
	int APPLET_INPUT = 1;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.AppletOutputImpl <em>Applet Output</em>}' class.
	 */
	int APPLET_OUTPUT = 2;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.AppletHostImpl <em>Applet Host</em>}' class.
	 */
	int APPLET_HOST = 3;

	/**
	 * The feature id for the 'DISABLED COUNT' attribute.
	 */
	int APPLET__DISABLED_COUNT  = CommonPackage.LT_BLOCK__DISABLED_COUNT;

	/**
	 * The feature id for the 'Transform ID' attribute.
	 */
	int APPLET__TRANSFORM_ID  = CommonPackage.LT_BLOCK__TRANSFORM_ID;

	/**
	 * The feature id for the 'ALWAYS LOG' attribute.
	 */
	int APPLET__ALWAYS_LOG    = CommonPackage.LT_BLOCK__ALWAYS_LOG;

	/**
	 * The feature id for the 'CB_REQUIREMENT_TARGET' attribute.
	 */
	int APPLET__CB_REQUIREMENT_TARGET    = CommonPackage.LT_BLOCK__CB_REQUIREMENT_TARGET;

	/**
	 * The feature id for the 'CB_ERRORS' attribute.
	 */
	int APPLET__CB_ERRORS = CommonPackage.LT_BLOCK__CB_ERRORS;

	/**
	 * The feature id for the 'Version' attribute.
	 */
	int APPLET__VERSION  = CommonPackage.LT_BLOCK_FEATURE_COUNT;
	
	/**
	 * The feature id for the 'Applet Inputs' containment reference list.
	 */
	int APPLET__APPLET_INPUTS  =  CommonPackage.LT_BLOCK_FEATURE_COUNT+1;
	
	/**
	 * The feature id for the 'Applet Outputs' containment reference list.
	 */
	int APPLET__APPLET_OUTPUTS = CommonPackage.LT_BLOCK_FEATURE_COUNT+2;
	
	/**
	 * The number of structural features of the '<em>Applet</em>' class.
	 */
	int APPLET_FEATURE_COUNT = CommonPackage.LT_BLOCK_FEATURE_COUNT + 3;
	/**
	 * The feature id for the 'DISABLED COUNT' attribute.
	 */
	int APPLET_INPUT__DISABLED_COUNT  = CommonPackage.LT_BLOCK__DISABLED_COUNT;

	/**
	 * The feature id for the 'Transform ID' attribute.
	 */
	int APPLET_INPUT__TRANSFORM_ID  = CommonPackage.LT_BLOCK__TRANSFORM_ID;

	/**
	 * The feature id for the 'ALWAYS LOG' attribute.
	 */
	int APPLET_INPUT__ALWAYS_LOG    = CommonPackage.LT_BLOCK__ALWAYS_LOG;

	/**
	 * The feature id for the 'CB_REQUIREMENT_TARGET' attribute.
	 */
	int APPLET_INPUT__CB_REQUIREMENT_TARGET    = CommonPackage.LT_BLOCK__CB_REQUIREMENT_TARGET;

	/**
	 * The feature id for the 'CB_ERRORS' attribute.
	 */
	int APPLET_INPUT__CB_ERRORS = CommonPackage.LT_BLOCK__CB_ERRORS;
	
	/**
	 * The feature id for the 'Substituters' attribute.
	 */
	int APPLET_INPUT__SUBSTITUTERS  = CommonPackage.LT_BLOCK_FEATURE_COUNT;

	/**
	 * The feature id for the 'Value' attribute.
	 */
	int APPLET_INPUT__VALUE = CommonPackage.LT_BLOCK_FEATURE_COUNT+1;

	/**
	 * The number of structural features of the '<em>Applet Input</em>' class.
	 */
	int APPLET_INPUT_FEATURE_COUNT = CommonPackage.LT_BLOCK_FEATURE_COUNT + 2;

	/**
	 * The feature id for the 'DISABLED COUNT' attribute.
	 */
	int APPLET_OUTPUT__DISABLED_COUNT  = CommonPackage.LT_BLOCK__DISABLED_COUNT;

	/**
	 * The feature id for the 'Transform ID' attribute.
	 */
	int APPLET_OUTPUT__TRANSFORM_ID  = CommonPackage.LT_BLOCK__TRANSFORM_ID;

	/**
	 * The feature id for the 'ALWAYS LOG' attribute.
	 */
	int APPLET_OUTPUT__ALWAYS_LOG    = CommonPackage.LT_BLOCK__ALWAYS_LOG;

	/**
	 * The feature id for the 'CB_REQUIREMENT_TARGET' attribute.
	 */
	int APPLET_OUTPUT__CB_REQUIREMENT_TARGET    = CommonPackage.LT_BLOCK__CB_REQUIREMENT_TARGET;

	/**
	 * The feature id for the 'CB_ERRORS' attribute.
	 */
	int APPLET_OUTPUT__CB_ERRORS = CommonPackage.LT_BLOCK__CB_ERRORS;
	
	/**
	 * The number of structural features of the '<em>Applet Output</em>' class.
	 */
	int APPLET_OUTPUT_FEATURE_COUNT = CommonPackage.LT_BLOCK_FEATURE_COUNT + 0;
	
	/**
	 * The number of structural features of the '<em>Applet Host</em>' class.
	 */
	int APPLET_HOST_FEATURE_COUNT = 0;



	/**
	 * The feature id for the 'DISABLED COUNT' attribute.
	 */
	int LT_BLOCK__DISABLED_COUNT  = 0;

	/**
	 * The feature id for the 'Transform ID' attribute.
	 */
	int LT_BLOCK__TRANSFORM_ID  = 1;

	/**
	 * The feature id for the 'ALWAYS LOG' attribute.
	 */
	int LT_BLOCK__ALWAYS_LOG    = 2;

	/**
	 * The feature id for the 'CB_REQUIREMENT_TARGET' attribute.
	 */
	int LT_BLOCK__CB_REQUIREMENT_TARGET    = 3;

	/**
	 * The feature id for the 'CB_ERRORS' attribute.
	 */
	int LT_BLOCK__CB_ERRORS = 4;

	/**
	 * The number of structural features of the '<em>Lt Block</em>' class.
	 */
	int LT_BLOCK_FEATURE_COUNT = 5;


	/**
	 * The feature id for the 'DISABLED COUNT' attribute.
	 */
	int LT_IF__DISABLED_COUNT  = LT_BLOCK__DISABLED_COUNT;

	/**
	 * The feature id for the 'Transform ID' attribute.
	 */
	int LT_IF__TRANSFORM_ID  = LT_BLOCK__TRANSFORM_ID;

	/**
	 * The feature id for the 'ALWAYS LOG' attribute.
	 */
	int LT_IF__ALWAYS_LOG    = LT_BLOCK__ALWAYS_LOG;

	/**
	 * The feature id for the 'CB_REQUIREMENT_TARGET' attribute.
	 */
	int LT_IF__CB_REQUIREMENT_TARGET    = LT_BLOCK__CB_REQUIREMENT_TARGET;

	/**
	 * The feature id for the 'CB_ERRORS' attribute.
	 */
	int LT_IF__CB_ERRORS = LT_BLOCK__CB_ERRORS;

	/**
	 * The feature id for the 'Condition' containment reference.
	 */
	int LT_IF__CONDITION = LT_BLOCK_FEATURE_COUNT;

	/**
	 * The feature id for the 'FalseContainer' attribute.
	 */
	int LT_IF__FALSE_CONTAINER = LT_BLOCK_FEATURE_COUNT+1;

	/**
	 * The feature id for the 'TrueContainer' attribute.
	 */
	int LT_IF__TRUE_CONTAINER = LT_BLOCK_FEATURE_COUNT+2;

	/**
	 * The number of structural features of the '<em>Lt If</em>' class.
	 */
	int LT_IF_FEATURE_COUNT = LT_BLOCK_FEATURE_COUNT + 3;
	
	/**
	 * The feature id for the 'DISABLED COUNT' attribute.
	 */
	int LT_CONDITION__DISABLED_COUNT  = LT_BLOCK__DISABLED_COUNT;

	/**
	 * The feature id for the 'Transform ID' attribute.
	 */
	int LT_CONDITION__TRANSFORM_ID  = LT_BLOCK__TRANSFORM_ID;

	/**
	 * The feature id for the 'ALWAYS LOG' attribute.
	 */
	int LT_CONDITION__ALWAYS_LOG    = LT_BLOCK__ALWAYS_LOG;

	/**
	 * The feature id for the 'CB_REQUIREMENT_TARGET' attribute.
	 */
	int LT_CONDITION__CB_REQUIREMENT_TARGET    = LT_BLOCK__CB_REQUIREMENT_TARGET;

	/**
	 * The feature id for the 'CB_ERRORS' attribute.
	 */
	int LT_CONDITION__CB_ERRORS = LT_BLOCK__CB_ERRORS;


	/**
	 * The feature id for the 'Operator' attribute.
	 */
	int LT_CONDITION__OPERATOR = LT_BLOCK_FEATURE_COUNT;

	/**
	 * The feature id for the 'Negation' attribute.
	 */
	int LT_CONDITION__NEGATION = LT_BLOCK_FEATURE_COUNT + 1;

	/**
	 * The feature id for the 'Case Sensitive' attribute.
	 */
	int LT_CONDITION__CASE_SENSITIVE = LT_BLOCK_FEATURE_COUNT + 2;
	/**
	 * The feature id for the 'Left Operand' containment reference.
	 */
	int LT_CONDITION__LEFT_OPERAND = LT_BLOCK_FEATURE_COUNT + 3;

	/**
	 * The feature id for the 'Right Operand' containment reference.
	 */
	int LT_CONDITION__RIGHT_OPERAND = LT_BLOCK_FEATURE_COUNT + 4;

	/**
	 * The number of structural features of the '<em>Lt Condition</em>' class.
	 */
	int LT_CONDITION_FEATURE_COUNT = LT_BLOCK_FEATURE_COUNT + 5;

	/**
	 * The feature id for the 'DISABLED COUNT' attribute.
	 */
	int LT_OPERAND__DISABLED_COUNT  = LT_BLOCK__DISABLED_COUNT;

	/**
	 * The feature id for the 'Transform ID' attribute.
	 */
	int LT_OPERAND__TRANSFORM_ID  = LT_BLOCK__TRANSFORM_ID;

	/**
	 * The feature id for the 'ALWAYS LOG' attribute.
	 */
	int LT_OPERAND__ALWAYS_LOG    = LT_BLOCK__ALWAYS_LOG;

	/**
	 * The feature id for the 'CB_REQUIREMENT_TARGET' attribute.
	 */
	int LT_OPERAND__CB_REQUIREMENT_TARGET    = LT_BLOCK__CB_REQUIREMENT_TARGET;

	/**
	 * The feature id for the 'CB_ERRORS' attribute.
	 */
	int LT_OPERAND__CB_ERRORS = LT_BLOCK__CB_ERRORS;


	/**
	 * The feature id for the 'Value' attribute.
	 */
	int LT_OPERAND__VALUE = LT_BLOCK_FEATURE_COUNT;

	/**
	 * The feature id for the 'Charset' attribute.
	 */
	int LT_OPERAND__CHARSET = LT_BLOCK_FEATURE_COUNT + 1;

	/**
	 * The feature id for the 'Data Source' containment reference.
	 */
	int LT_OPERAND__DATA_SOURCE = LT_BLOCK_FEATURE_COUNT + 2;

	/**
	 * The feature id for the 'Proxy Data Source' containment reference.
	 */
	int LT_OPERAND__DATASOURCE_PROXY = LT_BLOCK_FEATURE_COUNT + 3;

	/**
	 * The number of structural features of the '<em>Lt Operand</em>' class.
	 */
	int LT_OPERAND_FEATURE_COUNT = LT_BLOCK_FEATURE_COUNT + 4;


	/**
	 * The feature id for the 'DISABLED COUNT' attribute.
	 */
	int LT_LEFT_OPERAND__DISABLED_COUNT  = LT_BLOCK__DISABLED_COUNT;

	/**
	 * The feature id for the 'Transform ID' attribute.
	 */
	int LT_LEFT_OPERAND__TRANSFORM_ID  = LT_BLOCK__TRANSFORM_ID;

	/**
	 * The feature id for the 'ALWAYS LOG' attribute.
	 */
	int LT_LEFT_OPERAND__ALWAYS_LOG    = LT_BLOCK__ALWAYS_LOG;

	/**
	 * The feature id for the 'CB_REQUIREMENT_TARGET' attribute.
	 */
	int LT_LEFT_OPERAND__CB_REQUIREMENT_TARGET    = LT_BLOCK__CB_REQUIREMENT_TARGET;

	/**
	 * The feature id for the 'CB_ERRORS' attribute.
	 */
	int LT_LEFT_OPERAND__CB_ERRORS = LT_BLOCK__CB_ERRORS;


	/**
	 * The feature id for the 'Value' attribute.
	 */
	int LT_LEFT_OPERAND__VALUE = LT_BLOCK_FEATURE_COUNT;

	/**
	 * The feature id for the 'Charset' attribute.
	 */
	int LT_LEFT_OPERAND__CHARSET = LT_BLOCK_FEATURE_COUNT + 1;

	/**
	 * The feature id for the 'Data Source' containment reference.
	 */
	int LT_LEFT_OPERAND__DATA_SOURCE = LT_BLOCK_FEATURE_COUNT + 2;

	/**
	 * The feature id for the 'Proxy Data Source' containment reference.
	 */
	int LT_LEFT_OPERAND__DATASOURCE_PROXY = LT_BLOCK_FEATURE_COUNT + 3;

	/**
	 * The number of structural features of the '<em>Lt Left Operand</em>' class.
	 */
	int LT_LEFT_OPERAND_FEATURE_COUNT = LT_BLOCK_FEATURE_COUNT + 4;

	/**
	 * The feature id for the 'DISABLED COUNT' attribute.
	 */
	int LT_RIGHT_OPERAND__DISABLED_COUNT  = LT_BLOCK__DISABLED_COUNT;

	/**
	 * The feature id for the 'Transform ID' attribute.
	 */
	int LT_RIGHT_OPERAND__TRANSFORM_ID  = LT_BLOCK__TRANSFORM_ID;

	/**
	 * The feature id for the 'ALWAYS LOG' attribute.
	 */
	int LT_RIGHT_OPERAND__ALWAYS_LOG    = LT_BLOCK__ALWAYS_LOG;

	/**
	 * The feature id for the 'CB_REQUIREMENT_TARGET' attribute.
	 */
	int LT_RIGHT_OPERAND__CB_REQUIREMENT_TARGET    = LT_BLOCK__CB_REQUIREMENT_TARGET;

	/**
	 * The feature id for the 'CB_ERRORS' attribute.
	 */
	int LT_RIGHT_OPERAND__CB_ERRORS = LT_BLOCK__CB_ERRORS;

	/**
	 * The feature id for the 'Value' attribute.
	 */
	int LT_RIGHT_OPERAND__VALUE = LT_BLOCK_FEATURE_COUNT;

	/**
	 * The feature id for the 'Charset' attribute.
	 */
	int LT_RIGHT_OPERAND__CHARSET = LT_BLOCK_FEATURE_COUNT + 1;

	/**
	 * The feature id for the 'Data Source' containment reference.
	 */
	int LT_RIGHT_OPERAND__DATA_SOURCE = LT_BLOCK_FEATURE_COUNT + 2;

	/**
	 * The feature id for the 'Proxy Data Source' containment reference.
	 */
	int LT_RIGHT_OPERAND__DATASOURCE_PROXY = LT_BLOCK_FEATURE_COUNT + 3;

	/**
	 * The number of structural features of the '<em>Lt Right Operand</em>' class.
	 */
	int LT_RIGHT_OPERAND_FEATURE_COUNT = LT_BLOCK_FEATURE_COUNT + 4;

	/**
	 * The feature id for the 'DISABLED COUNT' attribute.
	 */
	int LT_CONTAINER__DISABLED_COUNT  = LT_BLOCK__DISABLED_COUNT;

	/**
	 * The feature id for the 'Transform ID' attribute.
	 */
	int LT_CONTAINER__TRANSFORM_ID  = LT_BLOCK__TRANSFORM_ID;

	/**
	 * The feature id for the 'ALWAYS LOG' attribute.
	 */
	int LT_CONTAINER__ALWAYS_LOG    = LT_BLOCK__ALWAYS_LOG;

	
	/**
	 * The feature id for the 'CB_REQUIREMENT_TARGET' attribute.
	 */
	int LT_CONTAINER__CB_REQUIREMENT_TARGET = LT_BLOCK__CB_REQUIREMENT_TARGET;

	/**
	 * The feature id for the 'CB_ERRORS' attribute.
	 */
	int LT_CONTAINER__CB_ERRORS = LT_BLOCK__CB_ERRORS;
	

	/**
	 * The feature id for the 'Elements' containment reference list.
	 */
	int LT_CONTAINER__ELEMENTS = LT_BLOCK_FEATURE_COUNT;

	/**
	 * The number of structural features of the '<em>Lt Container</em>' class.
	 */
	int LT_CONTAINER_FEATURE_COUNT = LT_BLOCK_FEATURE_COUNT + 1;


	/**
	 * The feature id for the 'DISABLED COUNT' attribute.
	 */
	int LT_FALSE_CONTAINER__DISABLED_COUNT  = LT_BLOCK__DISABLED_COUNT;

	/**
	 * The feature id for the 'Transform ID' attribute.
	 */
	int LT_FALSE_CONTAINER__TRANSFORM_ID  = LT_BLOCK__TRANSFORM_ID;

	/**
	 * The feature id for the 'ALWAYS LOG' attribute.
	 */
	int LT_FALSE_CONTAINER__ALWAYS_LOG    = LT_BLOCK__ALWAYS_LOG;


	/**
	 * The feature id for the 'CB_REQUIREMENT_TARGET' attribute.
	 */
	int LT_FALSE_CONTAINER__CB_REQUIREMENT_TARGET = LT_BLOCK__CB_REQUIREMENT_TARGET;

	/**
	 * The feature id for the 'CB_ERRORS' attribute.
	 */
	int LT_FALSE_CONTAINER__CB_ERRORS = LT_BLOCK__CB_ERRORS;

	/**
	 * The feature id for the 'Elements' containment reference list.
	 */
	int LT_FALSE_CONTAINER__ELEMENTS = LT_BLOCK_FEATURE_COUNT;

	/**
	 * The number of structural features of the '<em>Lt False Container</em>' class.
	 */
	int LT_FALSE_CONTAINER_FEATURE_COUNT = LT_BLOCK_FEATURE_COUNT + 1;

	/**
	 * The feature id for the 'DISABLED COUNT' attribute.
	 */
	int LT_TRUE_CONTAINER__DISABLED_COUNT  = LT_BLOCK__DISABLED_COUNT;

	/**
	 * The feature id for the 'Transform ID' attribute.
	 */
	int LT_TRUE_CONTAINER__TRANSFORM_ID  = LT_BLOCK__TRANSFORM_ID;

	/**
	 * The feature id for the 'ALWAYS LOG' attribute.
	 */
	int LT_TRUE_CONTAINER__ALWAYS_LOG    = LT_BLOCK__ALWAYS_LOG;

	/**
	 * The feature id for the 'CB_REQUIREMENT_TARGET' attribute.
	 */
	int LT_TRUE_CONTAINER__CB_REQUIREMENT_TARGET = LT_BLOCK__CB_REQUIREMENT_TARGET;

	/**
	 * The feature id for the 'CB_ERRORS' attribute.
	 */
	int LT_TRUE_CONTAINER__CB_ERRORS = LT_BLOCK__CB_ERRORS;
	

	/**
	 * The feature id for the 'Elements' containment reference list.
	 */
	int LT_TRUE_CONTAINER__ELEMENTS = LT_BLOCK_FEATURE_COUNT;

	/**
	 * The number of structural features of the '<em>Lt True Container</em>' class.
	 */
	int LT_TRUE_CONTAINER_FEATURE_COUNT = LT_BLOCK_FEATURE_COUNT + 1;

	/**
	 * The feature id for the 'Arm Enabled' attribute.
	 */
	int LT_ARM_ENABLED__ARM_ENABLED = 0;

	/**
	 * The feature id for the 'Any Child Enabled' attribute.
	 */
	int LT_ARM_ENABLED__ANY_CHILD_ENABLED = 1;

	/**
	 * The number of structural features of the '<em>Lt Arm Enabled</em>' class.
	 */
	int LT_ARM_ENABLED_FEATURE_COUNT = 2;

	/**
	 * The feature id for the 'DISABLED COUNT' attribute.
	 */
	int LT_NAME_VALUE_PAIR__DISABLED_COUNT = LT_BLOCK__DISABLED_COUNT;

	/**
	 * The feature id for the 'Transform ID' attribute.
	 */
	int LT_NAME_VALUE_PAIR__TRANSFORM_ID = LT_BLOCK__TRANSFORM_ID;

	/**
	 * The feature id for the 'ALWAYS LOG' attribute.
	 */
	int LT_NAME_VALUE_PAIR__ALWAYS_LOG = LT_BLOCK__ALWAYS_LOG;

	/**
	 * The feature id for the 'Value' attribute.
	 */
	int LT_NAME_VALUE_PAIR__VALUE = 3;

	/**
	 * The number of structural features of the '<em>Lt Name Value Pair</em>' class.
	 */
	int LT_NAME_VALUE_PAIR_FEATURE_COUNT = 4;

	/**
	 * The feature id for the 'DISABLED COUNT' attribute.
	 */
	int LT_NAME_TYPE_VALUE__DISABLED_COUNT = LT_BLOCK__DISABLED_COUNT;

	/**
	 * The feature id for the 'Transform ID' attribute.
	 */
	int LT_NAME_TYPE_VALUE__TRANSFORM_ID = LT_BLOCK__TRANSFORM_ID;

	/**
	 * The feature id for the 'ALWAYS LOG' attribute.
	 */
	int LT_NAME_TYPE_VALUE__ALWAYS_LOG = LT_BLOCK__ALWAYS_LOG;

	/**
	 * The feature id for the 'Value' attribute.
	 */
	int LT_NAME_TYPE_VALUE__VALUE = 3;

	/**
	 * The feature id for the 'Data Type' attribute.
	 */
	int LT_NAME_TYPE_VALUE__DATA_TYPE = 4;

	/**
	 * The feature id for the 'Property ID' attribute.
	 */
	int LT_NAME_TYPE_VALUE__PROPERTY_ID = 5;

	/**
	 * The number of structural features of the '<em>Lt Name Type Value</em>' class.
	 */
	int LT_NAME_TYPE_VALUE_FEATURE_COUNT = 6;
	
	int LT_ELEMENT_MODIFIER_FEATURE_COUNT = 0;

	int LT_INTERNATIONAL_FEATURE_COUNT = 0;

	/**
	 * The feature id for the 'Type' attribute.
	 */
	int LT_DEPENDENCY__DEPENDS_TYPE  = 0;

	/**
	 * The feature id for the 'Amount' attribute.
	 */
	int LT_DEPENDENCY__DEPENDS_AMOUNT = 1;

	/**
	 * The feature id for the 'Proxy' containment reference.
	 */
	int LT_DEPENDENCY__DEPENDS_PROXY = 2;

	/**
	 * The number of structural features of the '<em>Lt Dependency</em>' class.
	 */
	int LT_DEPENDENCY_FEATURE_COUNT = 3;

	/**
	 * The feature id for the 'DISABLED COUNT' attribute.
	 */
	int LT_ANNOTATION__DISABLED_COUNT  = LT_BLOCK__DISABLED_COUNT;

	/**
	 * The feature id for the 'Transform ID' attribute.
	 */
	int LT_ANNOTATION__TRANSFORM_ID  = LT_BLOCK__TRANSFORM_ID;

	/**
	 * The feature id for the 'ALWAYS LOG' attribute.
	 */
	int LT_ANNOTATION__ALWAYS_LOG    = LT_BLOCK__ALWAYS_LOG;

	/**
	 * The feature id for the 'CB_REQUIREMENT_TARGET' attribute.
	 */
	int LT_ANNOTATION__CB_REQUIREMENT_TARGET = LT_BLOCK__CB_REQUIREMENT_TARGET;

	/**
	 * The feature id for the 'CB_ERRORS' attribute.
	 */
	int LT_ANNOTATION__CB_ERRORS = LT_BLOCK__CB_ERRORS;
	
	/**
	 * The feature id for the 'Binary' attribute.
	 */
	int LT_ANNOTATION__BINARY = LT_BLOCK_FEATURE_COUNT+0;

	/**
	 * The feature id for the 'Charset' attribute.
	 */
	int LT_ANNOTATION__CHARSET = LT_BLOCK_FEATURE_COUNT + 1;

	/**
	 * The number of structural features of the '<em>Lt Annotation</em>' class.
	 */
	int LT_ANNOTATION_FEATURE_COUNT = LT_BLOCK_FEATURE_COUNT + 2;

	/**
	 * The feature id for the 'DISABLED COUNT' attribute.
	 */
	int DIGITAL_CERTIFICATE__DISABLED_COUNT  = LT_BLOCK__DISABLED_COUNT;

	/**
	 * The feature id for the 'Transform ID' attribute.
	 */
	int DIGITAL_CERTIFICATE__TRANSFORM_ID  = LT_BLOCK__TRANSFORM_ID;

	/**
	 * The feature id for the 'ALWAYS LOG' attribute.
	 */
	int DIGITAL_CERTIFICATE__ALWAYS_LOG    = LT_BLOCK__ALWAYS_LOG;

	/**
	 * The feature id for the 'CB_REQUIREMENT_TARGET' attribute.
	 */
	int DIGITAL_CERTIFICATE__CB_REQUIREMENT_TARGET = LT_BLOCK__CB_REQUIREMENT_TARGET;

	/**
	 * The feature id for the 'CB_ERRORS' attribute.
	 */
	int DIGITAL_CERTIFICATE__CB_ERRORS = LT_BLOCK__CB_ERRORS;

	
	/**
	 * The feature id for the 'Substituters' attribute.
	 */
	int DIGITAL_CERTIFICATE__SUBSTITUTERS  = LT_BLOCK_FEATURE_COUNT;

	/**
	 * The feature id for the 'Version' attribute.
	 */
	int DIGITAL_CERTIFICATE__VERSION = LT_BLOCK_FEATURE_COUNT+1;

	/**
	 * The feature id for the 'Type' attribute.
	 */
	int DIGITAL_CERTIFICATE__CERTIFICATE_TYPE = LT_BLOCK_FEATURE_COUNT+2;

	/**
	 * The feature id for the 'AttachedProxy' containment reference.
	 */
	int DIGITAL_CERTIFICATE__ATTACHED_FILE_PROXY = LT_BLOCK_FEATURE_COUNT+3;

	/**
	 * The feature id for the 'AttachedFile' containment reference.
	 */
	int DIGITAL_CERTIFICATE__ATTACHED_FILE = LT_BLOCK_FEATURE_COUNT+4;

	/**
	 * The feature id for the 'PassPhrase' attribute.
	 */
	int DIGITAL_CERTIFICATE__PASS_PHRASE = LT_BLOCK_FEATURE_COUNT+5;

	/**
	 * The number of structural features of the '<em>Digital Certificate</em>' class.
	 */
	int DIGITAL_CERTIFICATE_FEATURE_COUNT = LT_BLOCK_FEATURE_COUNT + 6;

	/**
	 * The feature id for the 'DISABLED COUNT' attribute.
	 */
	int LT_COMMENT__DISABLED_COUNT  = LT_BLOCK__DISABLED_COUNT;

	/**
	 * The feature id for the 'Transform ID' attribute.
	 */
	int LT_COMMENT__TRANSFORM_ID  = LT_BLOCK__TRANSFORM_ID;

	/**
	 * The feature id for the 'ALWAYS LOG' attribute.
	 */
	int LT_COMMENT__ALWAYS_LOG    = LT_BLOCK__ALWAYS_LOG;

	/**
	 * The feature id for the 'CB_REQUIREMENT_TARGET' attribute.
	 */
	int LT_COMMENT__CB_REQUIREMENT_TARGET = LT_BLOCK__CB_REQUIREMENT_TARGET;

	/**
	 * The feature id for the 'CB_ERRORS' attribute.
	 */
	int LT_COMMENT__CB_ERRORS = LT_BLOCK__CB_ERRORS;

	/**
	 * The feature id for the 'Comment Text' attribute.
	 */
	int LT_COMMENT__COMMENT_TEXT = LT_BLOCK_FEATURE_COUNT;

	/**
	 * The number of structural features of the '<em>Lt Comment</em>' class.
	 */
	int LT_COMMENT_FEATURE_COUNT = LT_BLOCK_FEATURE_COUNT + 1;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTValueImpl <em>Lt Value</em>}' class.
	 */
	int LT_VALUE = 22;

	/**
	 * The feature id for the 'DISABLED COUNT' attribute.
	 */
	int LT_VALUE__DISABLED_COUNT  = LT_BLOCK__DISABLED_COUNT;

	/**
	 * The feature id for the 'Transform ID' attribute.
	 */
	int LT_VALUE__TRANSFORM_ID  = LT_BLOCK__TRANSFORM_ID;

	/**
	 * The feature id for the 'ALWAYS LOG' attribute.
	 */
	int LT_VALUE__ALWAYS_LOG    = LT_BLOCK__ALWAYS_LOG;

	/**
	 * The feature id for the 'CB_REQUIREMENT_TARGET' attribute.
	 */
	int LT_VALUE__CB_REQUIREMENT_TARGET = LT_BLOCK__CB_REQUIREMENT_TARGET;

	/**
	 * The feature id for the 'CB_ERRORS' attribute.
	 */
	int LT_VALUE__CB_ERRORS = LT_BLOCK__CB_ERRORS;

	/**
	 * The feature id for the 'Data Source' containment reference.
	 */
	int LT_VALUE__DATA_SOURCE = LT_BLOCK_FEATURE_COUNT;

	/**
	 * The feature id for the 'Proxy Data Source' containment reference.
	 */
	int LT_VALUE__DATASOURCE_PROXY = LT_BLOCK_FEATURE_COUNT + 1;

	/**
	 * The number of structural features of the '<em>Lt Value</em>' class.
	 */
	int LT_VALUE_FEATURE_COUNT = LT_BLOCK_FEATURE_COUNT + 2;


	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.LTOperator <em>LT Operator</em>}' enum.
	 */
	int LT_OPERATOR = 23;


	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.LTDependencyType <em>LT Dependency Type</em>}' enum.
	 */
	int LT_DEPENDENCY_TYPE = 24;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.common.DigitalCertificateType <em>Digital Certificate Type</em>}' enum.
	 */
	int DIGITAL_CERTIFICATE_TYPE = 25;

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTIf <em>Lt If</em>}'.
	 */
	EClass getLTIf();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.common.LTIf#getCondition <em>Condition</em>}'.
	 * @return the meta object for the containment reference 'Condition'.
	 */
	EReference getLTIf_Condition();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ibm.rational.test.lt.models.behavior.common.LTIf#getFalseContainer <em>False Container</em>}'.
	 * @return the meta object for the containment reference list 'False Container'.
	 */
	EReference getLTIf_FalseContainer();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ibm.rational.test.lt.models.behavior.common.LTIf#getTrueContainer <em>True Container</em>}'.
	 * @return the meta object for the containment reference list 'True Container'.
	 */
	EReference getLTIf_TrueContainer();


	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTCondition <em>Lt Condition</em>}'.
	 */
	EClass getLTCondition();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.LTCondition#getOperator <em>Operator</em>}'.
	 */
	EAttribute getLTCondition_Operator();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.LTCondition#isNegation <em>Negation</em>}'.
	 */
	EAttribute getLTCondition_Negation();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.LTCondition#isCaseSensitive <em>Case Sensitive</em>}'.
	 */
	EAttribute getLTCondition_CaseSensitive();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.common.LTCondition#getLeftOperand <em>Left Operand</em>}'.
	 * @return the meta object for the containment reference 'Left Operand'.
	 */
	EReference getLTCondition_LeftOperand();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.common.LTCondition#getRightOperand <em>Right Operand</em>}'.
	 * @return the meta object for the containment reference 'Right Operand'.
	 */
	EReference getLTCondition_RightOperand();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTOperand <em>Lt Operand</em>}'.
	 */
	EClass getLTOperand();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.LTOperand#getValue <em>Value</em>}'.
	 */
	EAttribute getLTOperand_Value();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.LTOperand#getCharset <em>Charset</em>}'.
	 */
	EAttribute getLTOperand_Charset();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.common.LTOperand#getDataSource <em>Data Source</em>}'.
	 * @return the meta object for the containment reference 'Data Source'.
	 */
	EReference getLTOperand_DataSource();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.common.LTOperand#getDatasourceProxy <em>Datasource Proxy</em>}'.
	 * @return the meta object for the containment reference 'Proxy Data Source'.
	 */
	EReference getLTOperand_DatasourceProxy();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled <em>Lt Arm Enabled</em>}'.
	 */
	EClass getLTArmEnabled();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair <em>Lt Name Value Pair</em>}'.
	 */
	EClass getLTNameValuePair();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue <em>Lt Name Type Value</em>}'.
	 */
	EClass getLTNameTypeValue();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue#getDataType <em>Data Type</em>}'.
	 */
	EAttribute getLTNameTypeValue_DataType();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue#getPropertyId <em>Property ID</em>}'.
	 */
	EAttribute getLTNameTypeValue_PropertyId();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTAnnotation <em>Lt Annotation</em>}'.
	 */
	EClass getLTAnnotation();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.LTAnnotation#getBinary <em>Binary</em>}'.
	 */
	EAttribute getLTAnnotation_Binary();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.LTAnnotation#getCharset <em>Charset</em>}'.
	 */
	EAttribute getLTAnnotation_Charset();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate <em>Digital Certificate</em>}'.
	 */
	EClass getDigitalCertificate();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate#getVersion <em>Version</em>}'.
	 */
	EAttribute getDigitalCertificate_Version();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate#getCertificateType <em>Certificate Type</em>}'.
	 */
	EAttribute getDigitalCertificate_CertificateType();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate#getAttachedFileProxy <em>Proxy Attached File</em>}'.
	 * @return the meta object for the containment reference 'Proxy Attached File'.
	 */
	EReference getDigitalCertificate_AttachedFileProxy();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate#getAttachedFile <em>Attached File</em>}'.
	 * @return the meta object for the containment reference 'Attached File'.
	 */
	EReference getDigitalCertificate_AttachedFile();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate#getPassPhrase <em>Pass Phrase</em>}'.
	 */
	EAttribute getDigitalCertificate_PassPhrase();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTBlock <em>Lt Block</em>}'.
	 */
	EClass getLTBlock();
	/**
	 * Returns the meta object for enum '{@link com.ibm.rational.test.lt.models.behavior.common.DigitalCertificateType <em>Digital Certificate Type</em>}'.
	 */
	EEnum getDigitalCertificateType();

	EClass getLTInternational();
	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTElementModifier <em>Lt Element Modifier</em>}'.
	 */
	EClass getLTElementModifier();
	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.Applet <em>Applet</em>}'.
	 */
	EClass getApplet();
	EAttribute getApplet_Version();
	EReference getApplet_AppletInputs();
	EReference getApplet_AppletOutputs();
	
	EClass getAppletInput();
	EAttribute getAppletInput_Value();

	EClass getAppletOutput();

	EClass getAppletHost();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTRightOperand <em>Lt Right Operand</em>}'.
	 */
	EClass getLTLeftOperand();

	EClass getLTRightOperand();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTFalseContainer <em>Lt False Container</em>}'.
	 */
	EClass getLTFalseContainer();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTContainer <em>Lt Container</em>}'.
	 */
	EClass getLTContainer();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTTrueContainer <em>Lt True Container</em>}'.
	 */
	EClass getLTTrueContainer();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTDependency <em>Lt Dependency</em>}'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTDependency
	 * @generated
	 */
	EClass getLTDependency();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.LTDependency#getDependsType <em>Depends Type</em>}'.
	 */
	EAttribute getLTDependency_DependsType();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.common.LTDependency#getDependsAmount <em>Depends Amount</em>}'.
	 */
	EAttribute getLTDependency_DependsAmount();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.common.LTDependency#getDependsProxy <em>Depends Proxy</em>}'.
	 * @return the meta object for the containment reference 'Depends Proxy'.
	 */
	EReference getLTDependency_DependsProxy();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTComment <em>Lt Comment</em>}'.
	 */
	EClass getLTComment();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.common.LTValue <em>Lt Value</em>}'.
	 */
	EClass getLTValue();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.common.LTValue#getDataSource <em>Data Source</em>}'.
	 * @return the meta object for the containment reference 'Data Source'.
	 */
	EReference getLTValue_DataSource();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.common.LTValue#getDatasourceProxy <em>Datasource Proxy</em>}'.
	 * @return the meta object for the containment reference 'Datasource Proxy'.
	 */
	EReference getLTValue_DatasourceProxy();

	/**
	 * Returns the meta object for enum '{@link com.ibm.rational.test.lt.models.behavior.common.LTOperator <em>LT Operator</em>}'.
	 */
	EEnum getLTOperator();
	/**
	 * Returns the meta object for enum '{@link com.ibm.rational.test.lt.models.behavior.common.LTDependencyType <em>LT Dependency Type</em>}'.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTDependencyType
	 * @generated
	 */
	EEnum getLTDependencyType();

	/**
	 * Returns the factory that creates the instances of the model.
	 */
	CommonFactory getCommonFactory();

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
	 */
	interface Literals 
	{
		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTIfImpl <em>Lt If</em>}' class.
		 */
		EClass LT_IF = eINSTANCE.getLTIf();
		/**
		 * The meta object literal for the '<em><b>Condition</b></em>' containment reference feature.
		 */
		EReference LT_IF__CONDITION = eINSTANCE.getLTIf_Condition();
		/**
		 * The meta object literal for the '<em><b>False Container</b></em>' containment reference list feature.
		 */
		EReference LT_IF__FALSE_CONTAINER = eINSTANCE.getLTIf_FalseContainer();

		/**
		 * The meta object literal for the '<em><b>True Container</b></em>' containment reference list feature.
		 */
		EReference LT_IF__TRUE_CONTAINER = eINSTANCE.getLTIf_TrueContainer();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl <em>Lt Block</em>}' class.
		 */
		EClass LT_BLOCK = eINSTANCE.getLTBlock();
		
		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.DigitalCertificateType <em>Digital Certificate Type</em>}' enum.
		 */
		EEnum DIGITAL_CERTIFICATE_TYPE = eINSTANCE.getDigitalCertificateType();
		

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTConditionImpl <em>Lt Condition</em>}' class.
		 */
		EClass LT_CONDITION = eINSTANCE.getLTCondition();

		/**
		 * The meta object literal for the '<em><b>Operator</b></em>' attribute feature.
		 */
		EAttribute LT_CONDITION__OPERATOR = eINSTANCE.getLTCondition_Operator();

		/**
		 * The meta object literal for the '<em><b>Negation</b></em>' attribute feature.
		 */
		EAttribute LT_CONDITION__NEGATION = eINSTANCE.getLTCondition_Negation();

		/**
		 * The meta object literal for the '<em><b>Case Sensitive</b></em>' attribute feature.
		 */
		EAttribute LT_CONDITION__CASE_SENSITIVE = eINSTANCE.getLTCondition_CaseSensitive();

		/**
		 * The meta object literal for the '<em><b>Left Operand</b></em>' containment reference feature.
		 */
		EReference LT_CONDITION__LEFT_OPERAND = eINSTANCE.getLTCondition_LeftOperand();

		/**
		 * The meta object literal for the '<em><b>Right Operand</b></em>' containment reference feature.
		 */
		EReference LT_CONDITION__RIGHT_OPERAND = eINSTANCE.getLTCondition_RightOperand();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTLeftOperandImpl <em>Lt Left Operand</em>}' class.
		 */
		EClass LT_LEFT_OPERAND = eINSTANCE.getLTLeftOperand();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTOperandImpl <em>Lt Operand</em>}' class.
		 */
		EClass LT_OPERAND = eINSTANCE.getLTOperand();

		/**
		 * The meta object literal for the '<em><b>Value</b></em>' attribute feature.
		 */
		EAttribute LT_OPERAND__VALUE = eINSTANCE.getLTOperand_Value();

		/**
		 * The meta object literal for the '<em><b>Charset</b></em>' attribute feature.
		 */
		EAttribute LT_OPERAND__CHARSET = eINSTANCE.getLTOperand_Charset();

		/**
		 * The meta object literal for the '<em><b>Data Source</b></em>' containment reference feature.
		 */
		EReference LT_OPERAND__DATA_SOURCE = eINSTANCE.getLTOperand_DataSource();

		/**
		 * The meta object literal for the '<em><b>Datasource Proxy</b></em>' containment reference feature.
		 */
		EReference LT_OPERAND__DATASOURCE_PROXY = eINSTANCE.getLTOperand_DatasourceProxy();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTArmEnabledImpl <em>Lt Arm Enabled</em>}' class.
		 */
		EClass LT_ARM_ENABLED = eINSTANCE.getLTArmEnabled();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTNameValuePairImpl <em>Lt Name Value Pair</em>}' class.
		 */
		EClass LT_NAME_VALUE_PAIR = eINSTANCE.getLTNameValuePair();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTNameTypeValueImpl <em>Lt Name Type Value</em>}' class.
		 */
		EClass LT_NAME_TYPE_VALUE = eINSTANCE.getLTNameTypeValue();

		/**
		 * The meta object literal for the '<em><b>Data Type</b></em>' attribute feature.
		 */
		EAttribute LT_NAME_TYPE_VALUE__DATA_TYPE = eINSTANCE.getLTNameTypeValue_DataType();

		/**
		 * The meta object literal for the '<em><b>Property ID</b></em>' attribute feature.
		 */
		EAttribute LT_NAME_TYPE_VALUE__PROPERTY_ID = eINSTANCE.getLTNameTypeValue_PropertyId();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTAnnotationImpl <em>Lt Annotation</em>}' class.
		 */
		EClass LT_ANNOTATION = eINSTANCE.getLTAnnotation();

		/**
		 * The meta object literal for the '<em><b>Binary</b></em>' attribute feature.
		 */
		EAttribute LT_ANNOTATION__BINARY = eINSTANCE.getLTAnnotation_Binary();

		/**
		 * The meta object literal for the '<em><b>Charset</b></em>' attribute feature.
		 */
		EAttribute LT_ANNOTATION__CHARSET = eINSTANCE.getLTAnnotation_Charset();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.DigitalCertificateImpl <em>Digital Certificate</em>}' class.
		 */
		EClass DIGITAL_CERTIFICATE = eINSTANCE.getDigitalCertificate();

		/**
		 * The meta object literal for the '<em><b>Version</b></em>' attribute feature.
		 */
		EAttribute DIGITAL_CERTIFICATE__VERSION = eINSTANCE.getDigitalCertificate_Version();

		/**
		 * The meta object literal for the '<em><b>Certificate Type</b></em>' attribute feature.
		 */
		EAttribute DIGITAL_CERTIFICATE__CERTIFICATE_TYPE = eINSTANCE.getDigitalCertificate_CertificateType();

		/**
		 * The meta object literal for the '<em><b>Attached File Proxy</b></em>' containment reference feature.
		 */
		EReference DIGITAL_CERTIFICATE__ATTACHED_FILE_PROXY = eINSTANCE.getDigitalCertificate_AttachedFileProxy();

		/**
		 * The meta object literal for the '<em><b>Attached File</b></em>' containment reference feature.
		 */
		EReference DIGITAL_CERTIFICATE__ATTACHED_FILE = eINSTANCE.getDigitalCertificate_AttachedFile();

		/**
		 * The meta object literal for the '<em><b>Pass Phrase</b></em>' attribute feature.
		 */
		EAttribute DIGITAL_CERTIFICATE__PASS_PHRASE = eINSTANCE.getDigitalCertificate_PassPhrase();
		
		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTInternationalImpl <em>Lt International</em>}' class.
		 */
		EClass LT_INTERNATIONAL = eINSTANCE.getLTInternational();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTElementModifierImpl <em>Lt Element Modifier</em>}' class.
		 */
		EClass LT_ELEMENT_MODIFIER = eINSTANCE.getLTElementModifier();
		
		
		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.AppletImpl <em>Applet</em>}' class.
		 */
		EClass APPLET = eINSTANCE.getApplet();
		EAttribute APPLET__VERSION = eINSTANCE.getApplet_Version();
		EReference APPLET__APPLET_INPUTS = eINSTANCE.getApplet_AppletInputs();
		EReference APPLET__APPLET_OUTPUTS = eINSTANCE.getApplet_AppletOutputs();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.AppletInputImpl <em>Applet Input</em>}' class.
		 */
		EClass APPLET_INPUT = eINSTANCE.getAppletInput();
		EAttribute APPLET_INPUT__VALUE = eINSTANCE.getAppletInput_Value();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.AppletOutputImpl <em>Applet Output</em>}' class.
		 */
		EClass APPLET_OUTPUT = eINSTANCE.getAppletOutput();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.AppletHostImpl <em>Applet Host</em>}' class.
		 */
		EClass APPLET_HOST = eINSTANCE.getAppletHost();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTRightOperandImpl <em>Lt Right Operand</em>}' class.
		 */
		EClass LT_RIGHT_OPERAND = eINSTANCE.getLTRightOperand();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTFalseContainerImpl <em>Lt False Container</em>}' class.
		 */
		EClass LT_FALSE_CONTAINER = eINSTANCE.getLTFalseContainer();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTContainerImpl <em>Lt Container</em>}' class.
		 */
		EClass LT_CONTAINER = eINSTANCE.getLTContainer();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTTrueContainerImpl <em>Lt True Container</em>}' class.
		 */
		EClass LT_TRUE_CONTAINER = eINSTANCE.getLTTrueContainer();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTDependencyImpl <em>Lt Dependency</em>}' class.
		 * @see com.ibm.rational.test.lt.models.behavior.common.impl.LTDependencyImpl
		 * @see com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl#getLTDependency()
		 * @generated
		 */
		EClass LT_DEPENDENCY = eINSTANCE.getLTDependency();

		/**
		 * The meta object literal for the '<em><b>Depends Type</b></em>' attribute feature.
		 */
		EAttribute LT_DEPENDENCY__DEPENDS_TYPE = eINSTANCE.getLTDependency_DependsType();

		/**
		 * The meta object literal for the '<em><b>Depends Amount</b></em>' attribute feature.
		 */
		EAttribute LT_DEPENDENCY__DEPENDS_AMOUNT = eINSTANCE.getLTDependency_DependsAmount();

		/**
		 * The meta object literal for the '<em><b>Depends Proxy</b></em>' containment reference feature.
		 */
		EReference LT_DEPENDENCY__DEPENDS_PROXY = eINSTANCE.getLTDependency_DependsProxy();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTCommentImpl <em>Lt Comment</em>}' class.
		 */
		EClass LT_COMMENT = eINSTANCE.getLTComment();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTValueImpl <em>Lt Value</em>}' class.
		 */
		EClass LT_VALUE = eINSTANCE.getLTValue();

		/**
		 * The meta object literal for the '<em><b>Data Source</b></em>' containment reference feature.
		 */
		EReference LT_VALUE__DATA_SOURCE = eINSTANCE.getLTValue_DataSource();

		/**
		 * The meta object literal for the '<em><b>Datasource Proxy</b></em>' containment reference feature.
		 */
		EReference LT_VALUE__DATASOURCE_PROXY = eINSTANCE.getLTValue_DatasourceProxy();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.LTOperator <em>LT Operator</em>}' enum.
		 */
		EEnum LT_OPERATOR = eINSTANCE.getLTOperator();


		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.common.LTDependencyType <em>LT Dependency Type</em>}' enum.
		 * @see com.ibm.rational.test.lt.models.behavior.common.LTDependencyType
		 * @see com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl#getLTDependencyType()
		 * @generated
		 */
		EEnum LT_DEPENDENCY_TYPE = eINSTANCE.getLTDependencyType();

	}

} //CommonPackage
