package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.common.models.behavior.value.CBValueString;

import org.eclipse.emf.common.util.EList;

/**
 * 
 * <!-- begin-user-doc --> A representation of the model object ' <em><b>Rule File Options</b></em>'. <!--
 * end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions#getRuleFileNames <em>Rule File Names</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions#isCleanDC <em>Clean DC</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions#isAutoDC <em>Auto DC</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions#isDoRuleDC <em>Do Rule DC</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions#getLogLevel <em>Log Level</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage#getRuleFileOptions()
 * @model
 * @generated
 */
public interface RuleFileOptions extends LTOptions {
	/**
	 * Returns the value of the '<em><b>Rule File Names</b></em>' containment reference list.
	 * The list contents are of type {@link com.ibm.rational.test.common.models.behavior.value.CBValueString}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Rule File Names</em>' containment reference list.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage#getRuleFileOptions_RuleFileNames()
	 * @model containment="true" required="true" ordered="false"
	 * @generated
	 */
	EList<CBValueString> getRuleFileNames();

	/**
	 * Returns the value of the '<em><b>Clean DC</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Clean DC</em>' attribute.
	 * @see #setCleanDC(boolean)
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage#getRuleFileOptions_CleanDC()
	 * @model
	 * @generated
	 */
	boolean isCleanDC();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions#isCleanDC <em>Clean DC</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Clean DC</em>' attribute.
	 * @see #isCleanDC()
	 * @generated
	 */
	void setCleanDC(boolean value);

	/**
	 * Returns the value of the '<em><b>Auto DC</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Auto DC</em>' attribute.
	 * @see #setAutoDC(boolean)
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage#getRuleFileOptions_AutoDC()
	 * @model
	 * @generated
	 */
	boolean isAutoDC();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions#isAutoDC <em>Auto DC</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Auto DC</em>' attribute.
	 * @see #isAutoDC()
	 * @generated
	 */
	void setAutoDC(boolean value);

	/**
	 * Returns the value of the '<em><b>Do Rule DC</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Do Rule DC</em>' attribute.
	 * @see #setDoRuleDC(boolean)
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage#getRuleFileOptions_DoRuleDC()
	 * @model
	 * @generated
	 */
	boolean isDoRuleDC();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions#isDoRuleDC <em>Do Rule DC</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Do Rule DC</em>' attribute.
	 * @see #isDoRuleDC()
	 * @generated
	 */
	void setDoRuleDC(boolean value);

	/**
	 * Returns the value of the '<em><b>Log Level</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Log Level</em>' attribute.
	 * @see #setLogLevel(int)
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage#getRuleFileOptions_LogLevel()
	 * @model required="true"
	 * @generated
	 */
	int getLogLevel();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions#getLogLevel <em>Log Level</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Log Level</em>' attribute.
	 * @see #getLogLevel()
	 * @generated
	 */
	void setLogLevel(int value);

} // RuleFileOptions
