package com.ibm.rational.testrt.model.testresource;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.CoverageResults;
import com.ibm.rational.testrt.model.run.IResultWithStatus;
import com.ibm.rational.testrt.model.run.StubbedFunctionResult;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;

import java.util.Date;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Run</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.Run#getTestCaseCalls <em>Test Case Calls</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.Run#getDate <em>Date</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.Run#getTestSuitePath <em>Test Suite Path</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.Run#getStatus <em>Status</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.Run#getConfigurationId <em>Configuration Id</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.Run#getStubStatus <em>Stub Status</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.Run#getCoverageResults <em>Coverage Results</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.Run#getStubbedFunctionResults <em>Stubbed Function Results</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getRun()
 * @model
 * @generated
 */
public interface Run extends TestResource, IResultWithStatus {
	/**
   * Returns the value of the '<em><b>Test Case Calls</b></em>' containment reference list.
   * The list contents are of type {@link com.ibm.rational.testrt.model.run.TestCaseCallResult}.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The result of the call to test cases
	 * <!-- end-model-doc -->
   * @return the value of the '<em>Test Case Calls</em>' containment reference list.
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getRun_TestCaseCalls()
   * @model containment="true" resolveProxies="true"
   * @generated
   */
	EList<TestCaseCallResult> getTestCaseCalls();

	/** A campaign run's results of its test suite calls. */
	EList<com.ibm.rational.testrt.model.run.TestSuiteCallResult> getTestSuiteCalls();

	/**
	 * Returns the value of the '<em><b>Date</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The date of this result
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Date</em>' attribute.
	 * @see #setDate(Date)
	 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getRun_Date()
	 * @model dataType="org.eclipse.emf.ecore.EDate"
	 * @generated
	 */
	Date getDate();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.Run#getDate <em>Date</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Date</em>' attribute.
	 * @see #getDate()
	 * @generated
	 */
	void setDate(Date value);

	/**
	 * Returns the value of the '<em><b>Test Suite Path</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The path of the test suite file
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Test Suite Path</em>' attribute.
	 * @see #setTestSuitePath(String)
	 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getRun_TestSuitePath()
	 * @model dataType="com.ibm.rational.testrt.model.datatypes.AbsoluteResourcePath"
	 * @generated
	 */
	String getTestSuitePath();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.Run#getTestSuitePath <em>Test Suite Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Test Suite Path</em>' attribute.
	 * @see #getTestSuitePath()
	 * @generated
	 */
	void setTestSuitePath(String value);

	/**
	 * Returns the value of the '<em><b>Status</b></em>' attribute.
	 * The literals are from the enumeration {@link com.ibm.rational.testrt.model.datatypes.CheckStatus}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The run results status (for all finished test cases)
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Status</em>' attribute.
	 * @see com.ibm.rational.testrt.model.datatypes.CheckStatus
	 * @see #setStatus(CheckStatus)
	 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getRun_Status()
	 * @model required="true"
	 * @generated
	 */
	CheckStatus getStatus();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.Run#getStatus <em>Status</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Status</em>' attribute.
	 * @see com.ibm.rational.testrt.model.datatypes.CheckStatus
	 * @see #getStatus()
	 * @generated
	 */
	void setStatus(CheckStatus value);

	/**
	 * Returns the value of the '<em><b>Configuration Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The ID representing the configuration assoviated to the time of building during the run.
	 * Every time an item of the configuration is modified, its internal ID must change.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Configuration Id</em>' attribute.
	 * @see #setConfigurationId(String)
	 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getRun_ConfigurationId()
	 * @model
	 * @generated
	 */
	String getConfigurationId();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.Run#getConfigurationId <em>Configuration Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Configuration Id</em>' attribute.
	 * @see #getConfigurationId()
	 * @generated
	 */
	void setConfigurationId(String value);

	/**
	 * Returns the value of the '<em><b>Stub Status</b></em>' attribute.
	 * The literals are from the enumeration {@link com.ibm.rational.testrt.model.datatypes.CheckStatus}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The stub check status.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Stub Status</em>' attribute.
	 * @see com.ibm.rational.testrt.model.datatypes.CheckStatus
	 * @see #setStubStatus(CheckStatus)
	 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getRun_StubStatus()
	 * @model
	 * @generated
	 */
	CheckStatus getStubStatus();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.Run#getStubStatus <em>Stub Status</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Stub Status</em>' attribute.
	 * @see com.ibm.rational.testrt.model.datatypes.CheckStatus
	 * @see #getStubStatus()
	 * @generated
	 */
	void setStubStatus(CheckStatus value);

	/**
	 * Returns the value of the '<em><b>Coverage Results</b></em>' containment reference list.
	 * The list contents are of type {@link com.ibm.rational.testrt.model.run.CoverageResults}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The coverage results of the run
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Coverage Results</em>' containment reference list.
	 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getRun_CoverageResults()
	 * @model containment="true" resolveProxies="true"
	 * @generated
	 */
	EList<CoverageResults> getCoverageResults();

	/**
	 * Returns the value of the '<em><b>Stubbed Function Results</b></em>' map.
	 * The key is of type {@link java.lang.String},
	 * and the value is of type {@link com.ibm.rational.testrt.model.run.StubbedFunctionResult},
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Stubbed Function Results</em>' map.
	 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getRun_StubbedFunctionResults()
	 * @model mapType="com.ibm.rational.testrt.model.testresource.StubbedFunctionResultMap<org.eclipse.emf.ecore.EString, com.ibm.rational.testrt.model.run.StubbedFunctionResult>"
	 * @generated
	 */
	EMap<String, StubbedFunctionResult> getStubbedFunctionResults();

} // Run
