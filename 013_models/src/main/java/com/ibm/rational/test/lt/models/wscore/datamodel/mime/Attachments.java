package com.ibm.rational.test.lt.models.wscore.datamodel.mime;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Attachments</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments#getKind <em>Kind</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments#getAbstractAttachment <em>Abstract Attachment</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage#getAttachments()
 * @model
 * @generated
 */
public interface Attachments extends EObject {
	/**
	 * Kind value for MIME attachments.
	 */
	String MIME_KIND = "MIME";

	/**
	 * Kind value for XOP attachments.
	 */
	String XOP_KIND = "XOP";

	/**
	 * Kind value for DIME attachments.
	 */
	String DIME_KIND = "DIME";

	/**
	 * Returns the value of the '<em><b>Kind</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Kind</em>' attribute.
	 * @see #setKind(String)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage#getAttachments_Kind()
	 * @model
	 * @generated
	 */
	String getKind();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments#getKind <em>Kind</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Kind</em>' attribute.
	 * @see #getKind()
	 * @generated
	 */
	void setKind(String value);

	/**
	 * Returns the value of the '<em><b>Abstract Attachment</b></em>' containment reference list.
	 * The list contents are of type {@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.AbstractAttachment}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Abstract Attachment</em>' containment reference list.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage#getAttachments_AbstractAttachment()
	 * @model containment="true"
	 * @generated
	 */
	EList getAbstractAttachment();

} // Attachments
