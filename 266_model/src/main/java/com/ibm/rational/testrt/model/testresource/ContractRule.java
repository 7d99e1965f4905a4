package com.ibm.rational.testrt.model.testresource;

import com.ibm.rational.testrt.model.EObjectWithID;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Contract Rule</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.ContractRule#getType <em>Type</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.ContractRule#getTestAssetId <em>Test Asset Id</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.ContractRule#getRequire <em>Require</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.ContractRule#getEnsure <em>Ensure</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getContractRule()
 * @model
 * @generated
 */
public interface ContractRule extends EObjectWithID {
	/**
   * Returns the value of the '<em><b>Type</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The rule type.
	 * <!-- end-model-doc -->
   * @return the value of the '<em>Type</em>' attribute.
   * @see #setType(String)
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getContractRule_Type()
   * @model
   * @generated
   */
	String getType();

	/**
   * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.ContractRule#getType <em>Type</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Type</em>' attribute.
   * @see #getType()
   * @generated
   */
	void setType(String value);

	/**
   * Returns the value of the '<em><b>Test Asset Id</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The test asset id.
	 * <!-- end-model-doc -->
   * @return the value of the '<em>Test Asset Id</em>' attribute.
   * @see #setTestAssetId(String)
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getContractRule_TestAssetId()
   * @model
   * @generated
   */
	String getTestAssetId();

	/**
   * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.ContractRule#getTestAssetId <em>Test Asset Id</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Test Asset Id</em>' attribute.
   * @see #getTestAssetId()
   * @generated
   */
	void setTestAssetId(String value);

	/**
   * Returns the value of the '<em><b>Require</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The current require primitive specification.
	 * <!-- end-model-doc -->
   * @return the value of the '<em>Require</em>' attribute.
   * @see #setRequire(String)
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getContractRule_Require()
   * @model
   * @generated
   */
	String getRequire();

	/**
   * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.ContractRule#getRequire <em>Require</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Require</em>' attribute.
   * @see #getRequire()
   * @generated
   */
	void setRequire(String value);

	/**
   * Returns the value of the '<em><b>Ensure</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The current ensure primitive specification.
	 * <!-- end-model-doc -->
   * @return the value of the '<em>Ensure</em>' attribute.
   * @see #setEnsure(String)
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getContractRule_Ensure()
   * @model
   * @generated
   */
	String getEnsure();

	/**
   * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.ContractRule#getEnsure <em>Ensure</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Ensure</em>' attribute.
   * @see #getEnsure()
   * @generated
   */
	void setEnsure(String value);

} // ContractRule
