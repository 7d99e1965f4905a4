package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel;

/** <p>
 * A representation of the model object '<em><b>Message</b></em>'.
 * </p>
 * 
 * 
 * 
 */
public interface Message extends SimpleSoapContainer
{

	/**
	 * Returns the value of the '<em><b>Envelope</b></em>' containment
	 * reference.
	 * <p>
	 * If the meaning of the '<em>Envelope</em>' containment reference isn't
	 * clear, there really should be more of a description here...
	 * </p>
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Envelope</em>' containment reference isn't
	 * clear, there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * 
	 * @return the value of the '<em>Envelope</em>' containment reference.
	 * @see #setEnvelope(Envelope)
	 * 
	 * 
	 */
	Envelope getEnvelope();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Message#getEnvelope <em>Envelope</em>}'
	 * containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Envelope</em>' containment reference.
	 * @see #getEnvelope()
	 * 
	 * 
	 */
	void setEnvelope(Envelope value);
} // Message
