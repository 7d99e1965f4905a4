package com.ibm.rational.test.lt.models.behavior.moeb.test;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Parameter WidgetId</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameterWidgetId#getWidget
 * <em>Widget</em>}</li>
 * </ul>
 * </p>
 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage#getTestParameterWidgetId()
 * @model
 * @generated
 */
public interface TestParameterWidgetId extends TestParameter
{
	/**
	 * Returns the value of the '<em><b>Widget</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Widget</em>' containment reference isn't
	 * clear, there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Widget</em>' containment reference.
	 * @see #setWidget(WidgetIdentifier)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage#getTestParameterWidgetId_Widget()
	 * @model containment="true"
	 * @generated
	 */
	WidgetIdentifier getWidget();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameterWidgetId#getWidget
	 * <em>Widget</em>}' containment reference. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Widget</em>' containment
	 *            reference.
	 * @see #getWidget()
	 * @generated
	 */
	void setWidget(WidgetIdentifier value);

}
