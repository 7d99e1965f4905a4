package com.ibm.rational.test.lt.models.wscore.datamodel.mime;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Mime Attachment</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment#getContentType <em>Content Type</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment#getContentId <em>Content Id</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment#getSimpleProperty <em>Simple Property</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment#getMimeContent <em>Mime Content</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage#getMimeAttachment()
 * @model
 * @generated
 */
public interface MimeAttachment extends AbstractAttachment {
	/**
	 * The plain text content type.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getContentType()
	 * @generated
	 * @ordered
	 */
	String TEXT_PLAIN = "text/plain";

	/**
	 * Returns the value of the '<em><b>Content Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Content Type</em>' attribute.
	 * @see #setContentType(String)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage#getMimeAttachment_ContentType()
	 * @model
	 * @generated
	 */
	String getContentType();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment#getContentType <em>Content Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Content Type</em>' attribute.
	 * @see #getContentType()
	 * @generated
	 */
	void setContentType(String value);

	/**
	 * Returns the value of the '<em><b>Content Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Content Id</em>' attribute.
	 * @see #setContentId(String)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage#getMimeAttachment_ContentId()
	 * @model
	 * @generated
	 */
	String getContentId();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment#getContentId <em>Content Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Content Id</em>' attribute.
	 * @see #getContentId()
	 * @generated
	 */
	void setContentId(String value);

	/**
	 * Returns the value of the '<em><b>Simple Property</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Simple Property</em>' containment reference list.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage#getMimeAttachment_SimpleProperty()
	 * @model containment="true"
	 * @generated
	 */
	EList getSimpleProperty();

	/**
	 * Returns the value of the '<em><b>Mime Content</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Mime Content</em>' containment reference.
	 * @see #setMimeContent(MimeContent)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage#getMimeAttachment_MimeContent()
	 * @model containment="true"
	 * @generated
	 */
	MimeContent getMimeContent();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment#getMimeContent <em>Mime Content</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Mime Content</em>' containment reference.
	 * @see #getMimeContent()
	 * @generated
	 */
	void setMimeContent(MimeContent value);

} // MimeAttachment
