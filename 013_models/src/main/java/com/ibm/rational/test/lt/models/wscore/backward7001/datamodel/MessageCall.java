package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;

import org.eclipse.emf.common.util.EList;

/** <p>
 * A representation of the model object '<em><b>Message Call</b></em>'.
 * </p>
 * 
 *
 * 
 */
public interface MessageCall extends Message {

	/**
	 * Returns the value of the '<em><b>One Way</b></em>' attribute.
	 * <p>
	 * If the meaning of the '<em>One Way</em>' attribute isn't clear, there
	 * really should be more of a description here...
	 * </p>
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>One Way</em>' attribute isn't clear, there
	 * really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>One Way</em>' attribute.
	 * @see #setOneWay(boolean)
	 * 
	 */
	boolean isOneWay();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageCall#isOneWay <em>One Way</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>One Way</em>' attribute.
	 * @see #isOneWay()
	 * 
	 */
	void setOneWay(boolean value);

	/**
	 * Returns the value of the '<em><b>Time Out</b></em>' attribute.
	 * <p>
	 * If the meaning of the '<em>Time Out</em>' attribute isn't clear, there
	 * really should be more of a description here...
	 * </p>
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Time Out</em>' attribute isn't clear, there
	 * really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Time Out</em>' attribute.
	 * @see #setTimeOut(int)
	 * 
	 */
	int getTimeOut();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageCall#getTimeOut <em>Time Out</em>}
	 * ' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Time Out</em>' attribute.
	 * @see #getTimeOut()
	 * 
	 */
	void setTimeOut(int value);

	/**
	 * Returns the value of the '<em><b>Think Time</b></em>' attribute.
	 * <p>
	 * If the meaning of the '<em>Think Time</em>' attribute isn't clear, there
	 * really should be more of a description here...
	 * </p>
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Think Time</em>' attribute isn't clear, there
	 * really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Think Time</em>' attribute.
	 * @see #setThinkTime(int)
	 * 
	 */
	int getThinkTime();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageCall#getThinkTime <em>Think
	 * Time</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Think Time</em>' attribute.
	 * @see #getThinkTime()
	 * 
	 */
	void setThinkTime(int value);

	/**
	 * Returns the value of the '<em><b>Protocol</b></em>' containment
	 * reference list.
	 * <p>
	 * If the meaning of the '<em>Protocol</em>' containment reference list
	 * isn't clear, there really should be more of a description here...
	 * </p>
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Protocol</em>' containment reference list
	 * isn't clear, there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * 
	 */
	EList getProtocol();

	/**
	 * Overload of getProtocol(). That method returns the whole Protocol containment list, while
	 * this one returns a single Protocol for an id.
	 */
	Protocol getProtocol(String protocolId);

	/**
	 * The selection is not a modeled feature. MessageCall has only ids 0 to 6: WSDL_LINK 0,
	 * ATTACHMENTS 1, ENVELOPE 2, ONE_WAY 3, TIME_OUT 4, THINK_TIME 5 and PROTOCOL 6. This gives a
	 * MESSAGE_CALL_FEATURE_COUNT of 3 + 4 = 7.
	 */
	public abstract Protocol getSelectedProtocol();

	/**
	 * Takes a Protocol object, while setSelectedProtocol takes only an id string.
	 */
	public abstract void replaceProtocol(Protocol protocol);

	/**
	 * Selects by id string, but getSelectedProtocol returns the Protocol object, not the id.
	 */
	public abstract void setSelectedProtocol(String protocolId);

} // MessageCall
