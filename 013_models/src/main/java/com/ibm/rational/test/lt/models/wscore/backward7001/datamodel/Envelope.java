package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel;

/** <p>
 * A representation of the model object '<em><b>Envelope</b></em>'.
 * </p>
 * 
 *
 * 
 */
public interface Envelope extends XmlElement {

	/**
	 * Returns the value of the '<em><b>Body</b></em>' containment reference.
	 * <p>
	 * If the meaning of the '<em>Body</em>' containment reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Body</em>' containment reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Body</em>' containment reference.
	 * 
	 * @see #setBody(Body)
	 */
	Body getBody();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Envelope#getBody <em>Body</em>}' containment
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Body</em>' containment reference.
	 * 
	 * @see #getBody()
	 */
	void setBody(Body value);
} // Envelope
