package com.ibm.rational.test.lt.models.behavior.moeb.test;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Location</b></em>'. <!-- end-user-doc -->
 * 
 * <p>
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.TestLocation#getOperator
 * <em>Operator</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.TestLocation#getParameter
 * <em>Parameter</em>}</li>
 * </ul>
 * </p>
 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage#getTestLocation()
 * @model
 * @generated
 */
public interface TestLocation extends LTBlock
{
	/**
	 * Returns the value of the '<em><b>Operator</b></em>' attribute. The default
	 * value is <code>""</code>. <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Operator</em>' attribute isn't clear, there
	 * really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Operator</em>' attribute.
	 * @see #setOperator(String)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage#getTestLocation_Operator()
	 * @model default=""
	 * @generated
	 */
	String getOperator();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.moeb.test.TestLocation#getOperator
	 * <em>Operator</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * @param value the new value of the '<em>Operator</em>' attribute.
	 * @see #getOperator()
	 * @generated
	 */
	void setOperator(String value);

	/**
	 * Returns the value of the '<em><b>Parameter</b></em>' containment
	 * reference. <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Parameter</em>' containment reference isn't
	 * clear, there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Parameter</em>' containment reference.
	 * @see #setParameter(TestParameter)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage#getTestLocation_Parameter()
	 * @model containment="true" resolveProxies="true"
	 * @generated
	 */
	TestParameter getParameter();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.moeb.test.TestLocation#getParameter
	 * <em>Parameter</em>}' containment reference. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Parameter</em>' containment
	 *            reference.
	 * @see #getParameter()
	 * @generated
	 */
	void setParameter(TestParameter value);

}
