package com.ibm.rational.testrt.model.testresource;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Contract Check</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.ContractCheck#get_contractRule <em>Contract Rule</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getContractCheck()
 * @model
 * @generated
 */
public interface ContractCheck extends TestResource {
  /**
   * Returns the value of the '<em><b>Contract Rule</b></em>' containment reference list.
   * The list contents are of type {@link com.ibm.rational.testrt.model.testresource.ContractRule}.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The contract rules of this contract check.
   * <!-- end-model-doc -->
   * @return the value of the '<em>Contract Rule</em>' containment reference list.
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getContractCheck__contractRule()
   * @model containment="true" resolveProxies="true"
     *        extendedMetaData="kind='element' name='contractRule' namespace='##targetNamespace'"
   * @generated
   */
  EList<ContractRule> get_contractRule();

} // ContractCheck
