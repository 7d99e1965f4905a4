package com.ibm.rational.test.lt.models.behavior.vps;

import com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl;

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
 * </ul>
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsFactory
 * @model kind="package"
 * @generated
 */
public interface VpsPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "vps";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http:///LTBehaviorModel/behavior/vps.ecore";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "LTBehaviorModel.behavior.vps";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	VpsPackage eINSTANCE = VpsPackageImpl.init();

	/**
	 * The meta object id for the '<em>VP String</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl#getVPString()
	 * @generated
	 */
	int VP_STRING = 4;

	/**
	 * The meta object id for the '<em>VP Content</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl#getVPContent()
	 * @generated
	 */
	int VP_CONTENT = 1;

	/**
	 * The meta object id for the '<em>VP String Proxy</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl#getVPStringProxy()
	 * @generated
	 */
	int VP_STRING_PROXY = 2;

	/**
	 * The meta object id for the '<em>VP Content Proxy</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl#getVPContentProxy()
	 * @generated
	 */
	int VP_CONTENT_PROXY = 0;

	/**
	 * The feature id for the '<em><b>Disabled Count</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_CONTENT_PROXY__DISABLED_COUNT = 0;

	/**
	 * The feature id for the '<em><b>Transform Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_CONTENT_PROXY__TRANSFORM_ID = 1;

	/**
	 * The feature id for the '<em><b>Always Log</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_CONTENT_PROXY__ALWAYS_LOG = 2;

	/**
	 * The feature id for the '<em><b>Href</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_CONTENT_PROXY__HREF = 3;

	/**
	 * The number of structural features of the '<em>VP Content Proxy</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_CONTENT_PROXY_FEATURE_COUNT = 4;

	/**
	 * The feature id for the '<em><b>Disabled Count</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_CONTENT__DISABLED_COUNT = 0;

	/**
	 * The feature id for the '<em><b>Transform Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_CONTENT__TRANSFORM_ID = 1;

	/**
	 * The feature id for the '<em><b>Always Log</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_CONTENT__ALWAYS_LOG = 2;

	/**
	 * The feature id for the '<em><b>CB Requirement Target</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_CONTENT__CB_REQUIREMENT_TARGET = 3;

	/**
	 * The feature id for the '<em><b>CB Errors</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_CONTENT__CB_ERRORS = 4;

	/**
	 * The feature id for the '<em><b>Enabled</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_CONTENT__ENABLED = 5;

	/**
	 * The feature id for the '<em><b>Substituters</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_CONTENT__SUBSTITUTERS = 6;

	/**
	 * The feature id for the '<em><b>Absence</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_CONTENT__ABSENCE = 7;

	/**
	 * The feature id for the '<em><b>Strings Proxy</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_CONTENT__STRINGS_PROXY = 8;

	/**
	 * The feature id for the '<em><b>Strings</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_CONTENT__STRINGS = 9;

	/**
	 * The feature id for the '<em><b>Condition</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_CONTENT__CONDITION = 10;

	/**
	 * The feature id for the '<em><b>Expected Result</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_CONTENT__EXPECTED_RESULT = 11;

	/**
	 * The number of structural features of the '<em>VP Content</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_CONTENT_FEATURE_COUNT = 12;

	/**
	 * The feature id for the '<em><b>Disabled Count</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_STRING_PROXY__DISABLED_COUNT = 0;

	/**
	 * The feature id for the '<em><b>Transform Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_STRING_PROXY__TRANSFORM_ID = 1;

	/**
	 * The feature id for the '<em><b>Always Log</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_STRING_PROXY__ALWAYS_LOG = 2;

	/**
	 * The feature id for the '<em><b>Href</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_STRING_PROXY__HREF = 3;

	/**
	 * The number of structural features of the '<em>VP String Proxy</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_STRING_PROXY_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '<em>VP Content Host</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl#getVPContentHost()
	 * @generated
	 */
	int VP_CONTENT_HOST = 3;

	/**
	 * The feature id for the '<em><b>Content VP</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_CONTENT_HOST__CONTENT_VP = 0;

	/**
	 * The number of structural features of the '<em>VP Content Host</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_CONTENT_HOST_FEATURE_COUNT = 1;

	/**
	 * The feature id for the '<em><b>Disabled Count</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_STRING__DISABLED_COUNT = 0;

	/**
	 * The feature id for the '<em><b>Transform Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_STRING__TRANSFORM_ID = 1;

	/**
	 * The feature id for the '<em><b>Always Log</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_STRING__ALWAYS_LOG = 2;

	/**
	 * The feature id for the '<em><b>CB Requirement Target</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_STRING__CB_REQUIREMENT_TARGET = 3;

	/**
	 * The feature id for the '<em><b>CB Errors</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_STRING__CB_ERRORS = 4;

	/**
	 * The feature id for the '<em><b>String Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_STRING__STRING_ID = 5;

	/**
	 * The feature id for the '<em><b>Regex</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_STRING__REGEX = 6;

	/**
	 * The feature id for the '<em><b>Editable</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_STRING__EDITABLE = 7;

	/**
	 * The feature id for the '<em><b>Casesensitive</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_STRING__CASESENSITIVE = 8;

	/**
	 * The feature id for the '<em><b>Start Byte</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_STRING__START_BYTE = 9;

	/**
	 * The feature id for the '<em><b>End Byte</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_STRING__END_BYTE = 10;

	/**
	 * The feature id for the '<em><b>Category Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_STRING__CATEGORY_ID = 11;

	/**
	 * The feature id for the '<em><b>String</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_STRING__STRING = 12;

	/**
	 * The feature id for the '<em><b>Properties</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_STRING__PROPERTIES = 13;

	/**
	 * The feature id for the '<em><b>Content VPs Proxy</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_STRING__CONTENT_VPS_PROXY = 14;

	/**
	 * The feature id for the '<em><b>Content VPs</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_STRING__CONTENT_VPS = 15;

	/**
	 * The number of structural features of the '<em>VP String</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VP_STRING_FEATURE_COUNT = 16;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPContentConditions <em>VP Content Conditions</em>}' enum.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPContentConditions
	 * @see com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl#getVPContentConditions()
	 * @generated
	 */
	int VP_CONTENT_CONDITIONS = 5;


	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString <em>VP String</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>VP String</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPString
	 * @generated
	 */
	EClass getVPString();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getStringId <em>String Id</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>String Id</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPString#getStringId()
	 * @see #getVPString()
	 * @generated
	 */
	EAttribute getVPString_StringId();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#isRegex <em>Regex</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Regex</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPString#isRegex()
	 * @see #getVPString()
	 * @generated
	 */
	EAttribute getVPString_Regex();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#isEditable <em>Editable</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Editable</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPString#isEditable()
	 * @see #getVPString()
	 * @generated
	 */
	EAttribute getVPString_Editable();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#isCasesensitive <em>Casesensitive</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Casesensitive</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPString#isCasesensitive()
	 * @see #getVPString()
	 * @generated
	 */
	EAttribute getVPString_Casesensitive();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getStartByte <em>Start Byte</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Start Byte</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPString#getStartByte()
	 * @see #getVPString()
	 * @generated
	 */
	EAttribute getVPString_StartByte();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getEndByte <em>End Byte</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>End Byte</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPString#getEndByte()
	 * @see #getVPString()
	 * @generated
	 */
	EAttribute getVPString_EndByte();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getCategoryId <em>Category Id</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Category Id</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPString#getCategoryId()
	 * @see #getVPString()
	 * @generated
	 */
	EAttribute getVPString_CategoryId();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getString <em>String</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>String</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPString#getString()
	 * @see #getVPString()
	 * @generated
	 */
	EAttribute getVPString_String();

	/**
	 * Returns the meta object for the reference list '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getProperties <em>Properties</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Properties</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPString#getProperties()
	 * @see #getVPString()
	 * @generated
	 */
	EReference getVPString_Properties();

	/**
	 * Returns the meta object for the reference list '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getContentVPsProxy <em>Content VPs Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Content VPs Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPString#getContentVPsProxy()
	 * @see #getVPString()
	 * @generated
	 */
	EReference getVPString_ContentVPsProxy();

	/**
	 * Returns the meta object for the reference list '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getContentVPs <em>Content VPs</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Content VPs</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPString#getContentVPs()
	 * @see #getVPString()
	 * @generated
	 */
	EReference getVPString_ContentVPs();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.vps.VPContent <em>VP Content</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>VP Content</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPContent
	 * @generated
	 */
	EClass getVPContent();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.vps.VPContent#isAbsence <em>Absence</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Absence</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPContent#isAbsence()
	 * @see #getVPContent()
	 * @generated
	 */
	EAttribute getVPContent_Absence();

	/**
	 * Returns the meta object for the reference list '{@link com.ibm.rational.test.lt.models.behavior.vps.VPContent#getStringsProxy <em>Strings Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Strings Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPContent#getStringsProxy()
	 * @see #getVPContent()
	 * @generated
	 */
	EReference getVPContent_StringsProxy();

	/**
	 * Returns the meta object for the reference list '{@link com.ibm.rational.test.lt.models.behavior.vps.VPContent#getStrings <em>Strings</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Strings</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPContent#getStrings()
	 * @see #getVPContent()
	 * @generated
	 */
	EReference getVPContent_Strings();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.vps.VPContent#getCondition <em>Condition</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Condition</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPContent#getCondition()
	 * @see #getVPContent()
	 * @generated
	 */
	EAttribute getVPContent_Condition();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.vps.VPContent#isExpectedResult <em>Expected Result</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Expected Result</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPContent#isExpectedResult()
	 * @see #getVPContent()
	 * @generated
	 */
	EAttribute getVPContent_ExpectedResult();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy <em>VP String Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>VP String Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy
	 * @generated
	 */
	EClass getVPStringProxy();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.vps.VPContentHost <em>VP Content Host</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>VP Content Host</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPContentHost
	 * @generated
	 */
	EClass getVPContentHost();

	/**
	 * Returns the meta object for the reference '{@link com.ibm.rational.test.lt.models.behavior.vps.VPContentHost#getContentVP <em>Content VP</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Content VP</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPContentHost#getContentVP()
	 * @see #getVPContentHost()
	 * @generated
	 */
	EReference getVPContentHost_ContentVP();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.vps.VPContentProxy <em>VP Content Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>VP Content Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPContentProxy
	 * @generated
	 */
	EClass getVPContentProxy();

	/**
	 * Returns the meta object for enum '{@link com.ibm.rational.test.lt.models.behavior.vps.VPContentConditions <em>VP Content Conditions</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for enum '<em>VP Content Conditions</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPContentConditions
	 * @generated
	 */
	EEnum getVPContentConditions();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	VpsFactory getVpsFactory();

	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each enum,</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		/**
		 * The meta object literal for the '<em>VP String</em>' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl#getVPString()
		 * @generated
		 */
		EClass VP_STRING = eINSTANCE.getVPString();

		/**
		 * The meta object literal for the '<em><b>String Id</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute VP_STRING__STRING_ID = eINSTANCE.getVPString_StringId();

		/**
		 * The meta object literal for the '<em><b>Regex</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute VP_STRING__REGEX = eINSTANCE.getVPString_Regex();

		/**
		 * The meta object literal for the '<em><b>Editable</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute VP_STRING__EDITABLE = eINSTANCE.getVPString_Editable();

		/**
		 * The meta object literal for the '<em><b>Casesensitive</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute VP_STRING__CASESENSITIVE = eINSTANCE.getVPString_Casesensitive();

		/**
		 * The meta object literal for the '<em><b>Start Byte</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute VP_STRING__START_BYTE = eINSTANCE.getVPString_StartByte();

		/**
		 * The meta object literal for the '<em><b>End Byte</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute VP_STRING__END_BYTE = eINSTANCE.getVPString_EndByte();

		/**
		 * The meta object literal for the '<em><b>Category Id</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute VP_STRING__CATEGORY_ID = eINSTANCE.getVPString_CategoryId();

		/**
		 * The meta object literal for the '<em><b>String</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute VP_STRING__STRING = eINSTANCE.getVPString_String();

		/**
		 * The meta object literal for the '<em><b>Properties</b></em>' reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference VP_STRING__PROPERTIES = eINSTANCE.getVPString_Properties();

		/**
		 * The meta object literal for the '<em><b>Content VPs Proxy</b></em>' reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference VP_STRING__CONTENT_VPS_PROXY = eINSTANCE.getVPString_ContentVPsProxy();

		/**
		 * The meta object literal for the '<em><b>Content VPs</b></em>' reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference VP_STRING__CONTENT_VPS = eINSTANCE.getVPString_ContentVPs();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPContentConditions <em>VP Content Conditions</em>}' enum.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.behavior.vps.VPContentConditions
		 * @see com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl#getVPContentConditions()
		 * @generated
		 */
		EEnum VP_CONTENT_CONDITIONS = eINSTANCE.getVPContentConditions();

		/**
		 * The meta object literal for the '<em>VP Content Proxy</em>' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl#getVPContentProxy()
		 * @generated
		 */
		EClass VP_CONTENT_PROXY = eINSTANCE.getVPContentProxy();

		/**
		 * The meta object literal for the '<em>VP Content</em>' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl#getVPContent()
		 * @generated
		 */
		EClass VP_CONTENT = eINSTANCE.getVPContent();

		/**
		 * The meta object literal for the '<em><b>Absence</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute VP_CONTENT__ABSENCE = eINSTANCE.getVPContent_Absence();

		/**
		 * The meta object literal for the '<em><b>Strings Proxy</b></em>' reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference VP_CONTENT__STRINGS_PROXY = eINSTANCE.getVPContent_StringsProxy();

		/**
		 * The meta object literal for the '<em><b>Strings</b></em>' reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference VP_CONTENT__STRINGS = eINSTANCE.getVPContent_Strings();

		/**
		 * The meta object literal for the '<em><b>Condition</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute VP_CONTENT__CONDITION = eINSTANCE.getVPContent_Condition();

		/**
		 * The meta object literal for the '<em><b>Expected Result</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute VP_CONTENT__EXPECTED_RESULT = eINSTANCE.getVPContent_ExpectedResult();

		/**
		 * The meta object literal for the '<em>VP String Proxy</em>' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl#getVPStringProxy()
		 * @generated
		 */
		EClass VP_STRING_PROXY = eINSTANCE.getVPStringProxy();

		/**
		 * The meta object literal for the '<em>VP Content Host</em>' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl#getVPContentHost()
		 * @generated
		 */
		EClass VP_CONTENT_HOST = eINSTANCE.getVPContentHost();

		/**
		 * The meta object literal for the '<em><b>Content VP</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference VP_CONTENT_HOST__CONTENT_VP = eINSTANCE.getVPContentHost_ContentVP();

	}

} //VpsPackage
