package com.ibm.rational.testrt.model.testresource;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>TCP</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestCampaign#getCalls <em>Calls</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestCampaign()
 * @model
 * @generated
 */
public interface TestCampaign extends TestResource, ISourceFileProvider {
  /**
   * Returns the value of the '<em><b>Calls</b></em>' containment reference list.
   * The list contents are of type {@link com.ibm.rational.testrt.model.testresource.TestSuiteCall}.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The call flow to execute the test process.
   * <!-- end-model-doc -->
   * @return the value of the '<em>Calls</em>' containment reference list.
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestCampaign__calls()
   * @model containment="true" resolveProxies="true"
     *        extendedMetaData="kind='element' name='calls' namespace='##targetNamespace'"
   * @generated
   */
  EList<TestSuiteCall> getCalls();

} // TestCampaign
