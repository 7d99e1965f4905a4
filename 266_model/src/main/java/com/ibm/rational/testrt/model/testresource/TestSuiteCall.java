package com.ibm.rational.testrt.model.testresource;

import com.ibm.rational.testrt.model.EObjectWithID;

import org.eclipse.emf.common.util.EMap;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Test Suite Call</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestSuiteCall#getTestSuite <em>Test Suite</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestSuiteCall#getIsBuild <em>Is Build</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestSuiteCall#getIsCompare <em>Is Compare</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestSuiteCall#getConfiguration <em>Configuration</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestSuiteCall#getCompareWith <em>Compare With</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestSuiteCall#getOverrideCompareWith <em>Override Compare With</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestSuiteCall()
 * @model
 * @generated
 */
public interface TestSuiteCall extends EObjectWithID {
  /**
   * Returns the value of the '<em><b>Test Suite</b></em>' reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The referred test suite.
   * <!-- end-model-doc -->
   * @return the value of the '<em>Test Suite</em>' reference.
   * @see #setTestSuite(TestSuite)
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestSuiteCall_TestSuite()
   * @model resolveProxies="false" required="true"
   * @generated
   */
  TestSuite getTestSuite();

  /**
   * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.TestSuiteCall#getTestSuite <em>Test Suite</em>}' reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Test Suite</em>' reference.
   * @see #getTestSuite()
   * @generated
   */
  void setTestSuite(TestSuite value);

  /**
   * Returns the value of the '<em><b>Is Build</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The flag indicating is test suite has to be build before excuting the TC
   * <!-- end-model-doc -->
   * @return the value of the '<em>Is Build</em>' attribute.
   * @see #setIsBuild(Boolean)
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestSuiteCall_IsBuild()
   * @model required="true"
   * @generated
   */
  Boolean getIsBuild();

  /**
   * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.TestSuiteCall#getIsBuild <em>Is Build</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Is Build</em>' attribute.
   * @see #getIsBuild()
   * @generated
   */
  void setIsBuild(Boolean value);

  /**
   * Returns the value of the '<em><b>Is Compare</b></em>' attribute.
   * The default value is <code>"false"</code>.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The flag indicating is test suite call has to be executed in compare mode, ie to run TS in compare mode and the corresponding execution is reuse for compare action.
   * <!-- end-model-doc -->
   * @return the value of the '<em>Is Compare</em>' attribute.
   * @see #setIsCompare(Boolean)
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestSuiteCall_IsCompare()
   * @model default="false"
   * @generated
   */
  Boolean getIsCompare();

  /**
   * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.TestSuiteCall#getIsCompare <em>Is Compare</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Is Compare</em>' attribute.
   * @see #getIsCompare()
   * @generated
   */
  void setIsCompare(Boolean value);

  /**
   * Returns the value of the '<em><b>Configuration</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The value key of the configuration
   * <!-- end-model-doc -->
   * @return the value of the '<em>Configuration</em>' attribute.
   * @see #setConfiguration(String)
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestSuiteCall_Configuration()
   * @model
   * @generated
   */
  String getConfiguration();

  /**
   * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.TestSuiteCall#getConfiguration <em>Configuration</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Configuration</em>' attribute.
   * @see #getConfiguration()
   * @generated
   */
  void setConfiguration(String value);

  /**
	 * Returns the value of the '<em><b>Compare With</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * What to compare to when the execution is performed in compare mode
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Compare With</em>' attribute.
	 * @see #setCompareWith(String)
	 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestSuiteCall_CompareWith()
	 * @model
	 * @generated
	 */
  String getCompareWith();

  /**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.TestSuiteCall#getCompareWith <em>Compare With</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Compare With</em>' attribute.
	 * @see #getCompareWith()
	 * @generated
	 */
  void setCompareWith(String value);

  /**
   * Returns the value of the '<em><b>Override Compare With</b></em>' map.
   * The key is of type {@link java.lang.String},
   * and the value is of type {@link com.ibm.rational.testrt.model.testresource.OverrideValue},
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * Hold the list of variables specifications overrided in the ite call
   * <!-- end-model-doc -->
   * @return the value of the '<em>Override Compare With</em>' map.
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestSuiteCall_OverrideCompareWith()
   * @model mapType="com.ibm.rational.testrt.model.testresource.OverrideValueMap<org.eclipse.emf.ecore.EString, com.ibm.rational.testrt.model.testresource.OverrideValue>"
   * @generated
   */
  EMap<String, OverrideValue> getOverrideCompareWith();

} // TestSuiteCall
