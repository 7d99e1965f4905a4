package com.ibm.rational.testrt.model.run;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Test Suite Call Result</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.run.TestSuiteCallResult#getTestSuiteCallId <em>Test Suite Call Id</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.TestSuiteCallResult#getTestSuiteInfo <em>Test Suite Info</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.TestSuiteCallResult#getRunPath <em>Run Path</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.TestSuiteCallResult#getNb_ok <em>Nb ok</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.TestSuiteCallResult#getNb_ko <em>Nb ko</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.TestSuiteCallResult#getNb_inconclusive <em>Nb inconclusive</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.TestSuiteCallResult#getNb_none <em>Nb none</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.TestSuiteCallResult#getConfigurationId <em>Configuration Id</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.TestSuiteCallResult#getRunStatus <em>Run Status</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.TestSuiteCallResult#isCompareMode <em>Compare Modes</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.TestSuiteCallResult#isOverrideConfiguration <em>Override Configuration</em>}</li>
 * </ul>
 * </p>
 *
 * @model
 * @noimplement This interface is not intended to be implemented by clients.
 * @generated
 */
public interface TestSuiteCallResult extends IResultWithStatus {
	
	/**
	 * Returns the value of the '<em><b>Status</b></em>' attribute.
	 * The literals are from the enumeration {@link com.ibm.rational.testrt.model.datatypes.CheckStatus}.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Status</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Status</em>' attribute.
	 * @see com.ibm.rational.testrt.model.datatypes.CheckStatus
	 * @see #setStatus(CheckStatus)
	 * @model
	 * @generated
	 */
	@Override
	CheckStatus getStatus();
	
	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.run.TestSuiteCallResult#getStatus <em>Status</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Status</em>' attribute.
	 * @see com.ibm.rational.testrt.model.datatypes.CheckStatus
	 * @see #getStatus()
	 * @generated
	 */
	@Override
	void setStatus(CheckStatus value);
	

	/**
	 * Returns the value of the '<em><b>Test Suite Call Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Test Suite Call Id</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Test Suite Call Id</em>' attribute.
	 * @see #setTestSuiteCallId(String)
	 * @model
	 * @generated
	 */
	String getTestSuiteCallId();
	
	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.run.TestSuiteCallResult#getTestSuiteCallId <em>Test Suite Call Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Test Suite Call Id</em>' attribute.
	 * @see #getTestSuiteCallId()
	 * @generated
	 */
	void setTestSuiteCallId(String value);

	/**
	 * Returns the value of the '<em><b>Test Suite Info</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Test Suite Info</em>' reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Test Suite Info</em>' reference.
	 * @see #setTestSuiteInfo(TestSuiteInfo)
	 * @model
	 * @generated
	 */
	TestSuiteInfo getTestSuiteInfo();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.run.TestSuiteCallResult#getTestSuiteInfo <em>Test Suite Info</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Test Suite Info</em>' reference.
	 * @see #getTestSuiteInfo()
	 * @generated
	 */
	void setTestSuiteInfo(TestSuiteInfo value);
	
	/**
	 * Returns the value of the '<em><b>Run Path</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Run Path</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Run Path</em>' attribute.
	 * @see #setRunPath(String)
	 * @model
	 * @generated
	 */
	String getRunPath();
	
	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.run.TestSuiteCallResult#getRunPath <em>Run Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Run Path</em>' attribute.
	 * @see #getRunPath()
	 * @generated
	 */
	void setRunPath(String value);

	/**
	 * Returns the value of the '<em><b>Nb ok</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Nb ok</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Nb ok</em>' attribute.
	 * @see #setNb_ok(int)
	 * @model
	 * @generated
	 */
	int getNb_ok();
	
	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.run.TestSuiteCallResult#getNb_ok <em>Nb ok</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Nb ok</em>' attribute.
	 * @see #getNb_ok()
	 * @generated
	 */
	void setNb_ok(int value);
	
	/**
	 * Returns the value of the '<em><b>Nb ko</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Nb ko</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Nb ko</em>' attribute.
	 * @see #setNb_ko(int)
	 * @model
	 * @generated
	 */
	int getNb_ko();
	
	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.run.TestSuiteCallResult#getNb_ko <em>Nb ko</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Nb ko</em>' attribute.
	 * @see #getNb_ko()
	 * @generated
	 */
	void setNb_ko(int value);
	
	/**
	 * Returns the value of the '<em><b>Nb inconclusive</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Nb inconclusive</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Nb inconclusive</em>' attribute.
	 * @see #setNb_inconclusive(int)
	 * @model
	 * @generated
	 */
	int getNb_inconclusive();
	
	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.run.TestSuiteCallResult#getNb_inconclusive <em>Nb inconclusive</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Nb inconclusive</em>' attribute.
	 * @see #getNb_inconclusive()
	 * @generated
	 */
	void setNb_inconclusive(int value);
	
	/**
	 * Returns the value of the '<em><b>Nb none</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Nb none</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Nb none</em>' attribute.
	 * @see #setNb_none(int)
	 * @model
	 * @generated
	 */
	int getNb_none();
	
	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.run.TestSuiteCallResult#getNb_none <em>Nb none</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Nb none</em>' attribute.
	 * @see #getNb_none()
	 * @generated
	 */
	void setNb_none(int value);

	String getConfigurationId();

	void setConfigurationId(String id);

	CheckStatus getRunStatus();

	void setRunStatus(CheckStatus status);
	
	/**
	 * Returns the value of the '<em><b>Compare Modes</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Compare Mode</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Compare Mode </em>' attribute.
	 * @see #setCompareMode(boolean)
	 * @model
	 * @generated
	 */	
	boolean isCompareMode();
	
	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.run.TestSuiteCallResult#isCompareMode <em>Compare Modes</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Compare Modes</em>' attribute.
	 * @see #isCompareMode()
	 * @generated
	 */	
	void setCompareMode(boolean compareMode);
	
	
	/**
	 * Returns the value of the '<em><b>Override Configuration</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Override Configuration</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Override Configuration </em>' attribute.
	 * @see #setOverrideConfiguration(boolean)
	 * @model
	 * @generated
	 */
	boolean isOverrideConfiguration();
	
	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.run.TestSuiteCallResult#isOverrideConfiguration <em>Override Configuration</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Override Configuration</em>' attribute.
	 * @see #isOverrideConfiguration()
	 * @generated
	 */
	void setOverrideConfiguration(boolean value);



} // TestSuiteCallResult
