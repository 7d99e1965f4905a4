package com.ibm.rational.test.lt.models.behavior.moeb.test;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Widget</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier#getLocation
 * <em>Location</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier#getSecondaryLocation
 * <em>Secondary Location</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier#getIdentifiedBy
 * <em>Identified By</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier#getGrammarID
 * <em>Grammar ID</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier#getObjectID
 * <em>Object ID</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier#getEditorConfigurationId
 * <em>Editor Configuration Id</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier#getIdentifiedByOperator
 * <em>Identified By Operator</em>}</li>
 * </ul>
 * </p>
 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage#getWidget()
 * @model abstract="true"
 * @generated
 */
public interface WidgetIdentifier extends LTBlock
{
	/**
	 * Returns the value of the '<em><b>Location</b></em>' containment
	 * reference, of type
	 * {@link com.ibm.rational.test.lt.models.behavior.moeb.test.TestLocation}.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the value of the '<em>Location</em>' containment reference.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage#getWidget_Location()
	 * @model containment="true" resolveProxies="true"
	 * @generated
	 */
	TestLocation getLocation();
	
	void setLocation( TestLocation value );

	/**
	 * Returns the value of the '<em><b>Secondary Location</b></em>' containment
	 * reference, of type
	 * {@link com.ibm.rational.test.lt.models.behavior.moeb.test.SecondaryTestLocation}.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the value of the '<em>Secondary Location</em>' containment
	 *         reference.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage#getWidget_SecondaryLocation()
	 * @model containment="true"
	 * @generated
	 */
	SecondaryTestLocation getSecondaryLocation();

	void setSecondaryLocation( SecondaryTestLocation value );

	/**
	 * Returns the value of the '<em><b>Identified By</b></em>' containment
	 * reference. <!-- begin-user-doc :
	 * 
	 * <p> If the meaning of the '<em>Identified By</em>' containment reference
	 * isn't clear, there really should be more of a description here... </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Identified By</em>' containment reference. 
	 * @see #setIdentifiedBy(TestProperty)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage#getWidget_IdentifiedBy()
	 * @model containment="true" resolveProxies="true"
	 * @generated
	 */
	TestProperty getIdentifiedBy();

	void setIdentifiedBy( TestProperty value );

	String getGrammarID();

	void setGrammarID( String value );

	/**
	 * Returns the value of the '<em><b>Object ID</b></em>' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the value of the '<em>Object ID</em>' attribute.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage#getWidget_ObjectID()
	 * @model
	 * @generated
	 */
	String getObjectID();

	void setObjectID( String value );

	/**
	 * Returns the value of the '<em><b>Editor Configuration Id</b></em>'
	 * attribute. <!-- begin-user-doc :
	 * 
	 * <p> If the meaning of the '<em>Editor Configuration Id</em>' attribute
	 * isn't clear, there really should be more of a description here... </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Editor Configuration Id</em>' attribute.
	 * @see #setEditorConfigurationId(String)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage#getWidget_EditorConfigurationId()
	 * @model
	 * @generated
	 */
	String getEditorConfigurationId();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier#getEditorConfigurationId
	 * <em>Editor Configuration Id</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @param value the new value of the '<em>Editor Configuration Id</em>'
	 *            attribute.
	 * @see #getEditorConfigurationId()
	 * @generated
	 */
	void setEditorConfigurationId( String value );

	TestOperator getIdentifiedByOperator();

	void setIdentifiedByOperator( TestOperator value );

}
