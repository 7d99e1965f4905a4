package com.ibm.rational.testrt.model.testresource;

import com.ibm.rational.testrt.model.datapool.DatapoolSource;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Datapool</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.Datapool#getSource <em>Source</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getDatapool()
 * @model
 * @generated
 */
public interface Datapool extends TestResource {
	/**
	 * Returns the value of the '<em><b>Source</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The datapool source.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Source</em>' containment reference.
	 * @see #setSource(DatapoolSource)
	 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getDatapool_Source()
	 * @model containment="true" resolveProxies="true" required="true"
   *        extendedMetaData="kind='element' name='source' namespace='##targetNamespace'"
	 * @generated
	 */
	DatapoolSource getSource();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.Datapool#getSource <em>Source</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Source</em>' containment reference.
	 * @see #getSource()
	 * @generated
	 */
	void setSource(DatapoolSource value);

} // Datapool
