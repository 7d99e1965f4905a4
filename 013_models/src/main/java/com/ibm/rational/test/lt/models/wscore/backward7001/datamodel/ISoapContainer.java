package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel;

import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments;

import org.eclipse.emf.ecore.EObject;

/** <p>
 * A representation of the model object '<em><b>ISoap Container</b></em>'.
 * </p>
 * 
 *
 * 
 */
public interface ISoapContainer extends EObject {

	/**
	 * Returns the value of the '<em><b>Wsdl Link</b></em>' containment
	 * reference.
	 * <p>
	 * If the meaning of the '<em>Wsdl Link</em>' containment reference isn't
	 * clear, there really should be more of a description here...
	 * </p>
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Wsdl Link</em>' containment reference isn't
	 * clear, there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Wsdl Link</em>' containment reference.
	 * @see #setWsdlLink(WsdlLink)
	 * 
	 */
	WsdlLink getWsdlLink();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.ISoapContainer#getWsdlLink <em>Wsdl
	 * Link</em>}' containment reference. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Wsdl Link</em>' containment
	 *            reference.
	 * @see #getWsdlLink()
	 * 
	 */
	void setWsdlLink(WsdlLink value);

	/**
	 * Returns the value of the '<em><b>Attachments</b></em>' containment
	 * reference.
	 * <p>
	 * If the meaning of the '<em>Attachments</em>' containment reference isn't
	 * clear, there really should be more of a description here...
	 * </p>
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Attachments</em>' containment reference isn't
	 * clear, there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Attachments</em>' containment reference.
	 * @see #setAttachments(Attachments)
	 * 
	 */
	Attachments getAttachments();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.ISoapContainer#getAttachments
	 * <em>Attachments</em>}' containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Attachments</em>' containment
	 *            reference.
	 * @see #getAttachments()
	 * 
	 */
	void setAttachments(Attachments value);

	/**
	 * Message, MessageCall, MessageAnswer, SimpleAnswer and SimpleSoapContainer all inherit this.
	 * Unlike ISoapAnswer.getRawStringReceivedFromTransport, which takes no argument, it needs a
	 * WSDLStore. It is not a modeled feature: the container's only feature ids are WSDL_LINK at 0
	 * and ATTACHMENTS at 1.
	 */
	public abstract String getSoapAsString(WSDLStore store);

} // ISoapContainer
