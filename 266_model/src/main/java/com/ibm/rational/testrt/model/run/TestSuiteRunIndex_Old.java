package com.ibm.rational.testrt.model.run;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Test Suite Run Index Old</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.run.TestSuiteRunIndex_Old#getTestCaseCalls <em>Test Case Calls</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.TestSuiteRunIndex_Old#getRunPath <em>Run Path</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.TestSuiteRunIndex_Old#getCoverageResults <em>Coverage Results</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.TestSuiteRunIndex_Old#getTestSuitePath <em>Test Suite Path</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.TestSuiteRunIndex_Old#getStatus <em>Status</em>}</li>
 * </ul>
 * </p>
 *
 * @model
 * @noimplement This interface is not intended to be implemented by clients.
 * @generated
 */
public interface TestSuiteRunIndex_Old extends EObject {
	/**
	 * Returns the value of the '<em><b>Test Case Calls</b></em>' containment reference list.
	 * The list contents are of type {@link com.ibm.rational.testrt.model.run.TestCaseCallRunIndex}.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Test Case Calls</em>' containment reference list isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Test Case Calls</em>' containment reference list.
	 * @model containment="true"
	 * @generated
	 */
	EList<TestCaseCallRunIndex> getTestCaseCalls();

	/**
	 * Returns the value of the '<em><b>Coverage Results</b></em>' containment reference list.
	 * The list contents are of type {@link com.ibm.rational.testrt.model.run.CoverageResults}.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Coverage Results</em>' containment reference list isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Coverage Results</em>' containment reference list.
	 * @model containment="true"
	 * @generated
	 */
	EList<CoverageResults> getCoverageResults();

	String getRunPath();
	
	void setRunPath(String t);

	void setTestSuitePath(String path);
	
	String getTestSuitePath();
	
	CheckStatus getStatus();
	
	void setStatus(CheckStatus status);

} // TestSuiteRunIndex_Old
