package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel;

/** <p>
 * A representation of the model object '<em><b>Simple Wsdl Link</b></em>'.
 * </p>
 * 
 *
 * 
 */
public interface SimpleWsdlLink extends WsdlLink {

	/**
	 * Returns the value of the '<em><b>Wsdl Port ID</b></em>' attribute.
	 * <p>
	 * If the meaning of the '<em>Wsdl Port ID</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Wsdl Port ID</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Wsdl Port ID</em>' attribute.
	 * @see #setWsdlPortID(String)
	 * 
	 */
	String getWsdlPortID();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.SimpleWsdlLink#getWsdlPortID
	 * <em>Wsdl Port ID</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Wsdl Port ID</em>' attribute.
	 * @see #getWsdlPortID()
	 * 
	 */
	void setWsdlPortID(String value);

} // SimpleWsdlLink
