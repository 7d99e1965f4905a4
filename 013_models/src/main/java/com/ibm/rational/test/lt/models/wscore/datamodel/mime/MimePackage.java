package com.ibm.rational.test.lt.models.wscore.datamodel.mime;

import com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl.MimePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeFactory
 * @model kind="package"
 * @generated
 */
public interface MimePackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "mime";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore.datamodel.mime";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	MimePackage eINSTANCE = MimePackageImpl.init();

	/**
	 * The meta object id for the '<em>Mime Attachment</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl.MimePackageImpl#getMimeAttachment()
	 * @generated
	 */
	int MIME_ATTACHMENT = 0;

	/**
	 * The feature id for the '<em><b>Content Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int MIME_ATTACHMENT__CONTENT_TYPE = 0;

	/**
	 * The feature id for the '<em><b>Content Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int MIME_ATTACHMENT__CONTENT_ID = 1;

	/**
	 * The feature id for the '<em><b>Simple Property</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int MIME_ATTACHMENT__SIMPLE_PROPERTY = 2;

	/**
	 * The feature id for the '<em><b>Mime Content</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int MIME_ATTACHMENT__MIME_CONTENT = 3;

	/**
	 * The number of structural features of the '<em>Mime Attachment</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int MIME_ATTACHMENT_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '<em>Mime Content</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl.MimePackageImpl#getMimeContent()
	 * @generated
	 */
	int MIME_CONTENT = 1;

	/**
	 * The feature id for the '<em><b>Encoding Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int MIME_CONTENT__ENCODING_TYPE = 0;

	/**
	 * The feature id for the '<em><b>Raw Content</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int MIME_CONTENT__RAW_CONTENT = 1;

	/**
	 * The feature id for the '<em><b>Resource Proxy</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int MIME_CONTENT__RESOURCE_PROXY = 2;

	/**
	 * The number of structural features of the '<em>Mime Content</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int MIME_CONTENT_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '<em>Attachments</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl.MimePackageImpl#getAttachments()
	 * @generated
	 */
	int ATTACHMENTS = 2;

	/**
	 * The feature id for the '<em><b>Kind</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTACHMENTS__KIND = 0;

	/**
	 * The feature id for the '<em><b>Abstract Attachment</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTACHMENTS__ABSTRACT_ATTACHMENT = 1;

	/**
	 * The number of structural features of the '<em>Attachments</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTACHMENTS_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '<em>Abstract Attachment</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl.MimePackageImpl#getAbstractAttachment()
	 * @generated
	 */
	int ABSTRACT_ATTACHMENT = 3;

	/**
	 * The number of structural features of the '<em>Abstract Attachment</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABSTRACT_ATTACHMENT_FEATURE_COUNT = 0;

	/** The meta object id of the DIME attachment class: its content id, type, format and content. */
	int DIME_ATTACHMENT = 4;

	/** The meta object id of the DIME content class: its raw content and resource. */
	int DIME_CONTENT = 5;


	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment <em>Mime Attachment</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Mime Attachment</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment
	 * @generated
	 */
	EClass getMimeAttachment();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment#getContentType <em>Content Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Content Type</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment#getContentType()
	 * @see #getMimeAttachment()
	 * @generated
	 */
	EAttribute getMimeAttachment_ContentType();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment#getContentId <em>Content Id</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Content Id</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment#getContentId()
	 * @see #getMimeAttachment()
	 * @generated
	 */
	EAttribute getMimeAttachment_ContentId();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment#getSimpleProperty <em>Simple Property</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Simple Property</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment#getSimpleProperty()
	 * @see #getMimeAttachment()
	 * @generated
	 */
	EReference getMimeAttachment_SimpleProperty();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment#getMimeContent <em>Mime Content</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Mime Content</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment#getMimeContent()
	 * @see #getMimeAttachment()
	 * @generated
	 */
	EReference getMimeAttachment_MimeContent();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent <em>Mime Content</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Mime Content</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent
	 * @generated
	 */
	EClass getMimeContent();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent#getEncodingType <em>Encoding Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Encoding Type</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent#getEncodingType()
	 * @see #getMimeContent()
	 * @generated
	 */
	EAttribute getMimeContent_EncodingType();

	/**
	 * Returns the meta object for the reference '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent#getRawContent <em>Raw Content</em>}'.
	 * @return the meta object for the reference '<em>Raw Content</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent#getRawContent()
	 * @see #getMimeContent()
	 * @generated
	 */
	EReference getMimeContent_RawContent();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent#getResourceProxy <em>Resource Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Resource Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent#getResourceProxy()
	 * @see #getMimeContent()
	 * @generated
	 */
	EReference getMimeContent_ResourceProxy();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments <em>Attachments</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Attachments</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments
	 * @generated
	 */
	EClass getAttachments();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments#getKind <em>Kind</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Kind</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments#getKind()
	 * @see #getAttachments()
	 * @generated
	 */
	EAttribute getAttachments_Kind();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments#getAbstractAttachment <em>Abstract Attachment</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Abstract Attachment</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments#getAbstractAttachment()
	 * @see #getAttachments()
	 * @generated
	 */
	EReference getAttachments_AbstractAttachment();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.AbstractAttachment <em>Abstract Attachment</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Abstract Attachment</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.AbstractAttachment
	 * @generated
	 */
	EClass getAbstractAttachment();

	/** The meta object of the DIME attachment class. */
	EClass getDimeAttachment();

	/** The meta object of the DIME content class. */
	EClass getDimeContent();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	MimeFactory getMimeFactory();

	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		/**
		 * The meta object literal for the '<em>Mime Attachment</em>' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl.MimePackageImpl#getMimeAttachment()
		 * @generated
		 */
		EClass MIME_ATTACHMENT = eINSTANCE.getMimeAttachment();

		/**
		 * The meta object literal for the '<em><b>Content Type</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute MIME_ATTACHMENT__CONTENT_TYPE = eINSTANCE.getMimeAttachment_ContentType();

		/**
		 * The meta object literal for the '<em><b>Content Id</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute MIME_ATTACHMENT__CONTENT_ID = eINSTANCE.getMimeAttachment_ContentId();

		/**
		 * The meta object literal for the '<em><b>Simple Property</b></em>' containment reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference MIME_ATTACHMENT__SIMPLE_PROPERTY = eINSTANCE.getMimeAttachment_SimpleProperty();

		/**
		 * The meta object literal for the '<em><b>Mime Content</b></em>' containment reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference MIME_ATTACHMENT__MIME_CONTENT = eINSTANCE.getMimeAttachment_MimeContent();

		/**
		 * The meta object literal for the '<em>Mime Content</em>' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl.MimePackageImpl#getMimeContent()
		 * @generated
		 */
		EClass MIME_CONTENT = eINSTANCE.getMimeContent();

		/**
		 * The meta object literal for the '<em><b>Encoding Type</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute MIME_CONTENT__ENCODING_TYPE = eINSTANCE.getMimeContent_EncodingType();

		/**
		 * The meta object literal for the '<em><b>Raw Content</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference MIME_CONTENT__RAW_CONTENT = eINSTANCE.getMimeContent_RawContent();

		/**
		 * The meta object literal for the '<em><b>Resource Proxy</b></em>' containment reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference MIME_CONTENT__RESOURCE_PROXY = eINSTANCE.getMimeContent_ResourceProxy();

		/**
		 * The meta object literal for the '<em>Attachments</em>' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl.MimePackageImpl#getAttachments()
		 * @generated
		 */
		EClass ATTACHMENTS = eINSTANCE.getAttachments();

		/**
		 * The meta object literal for the '<em><b>Kind</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute ATTACHMENTS__KIND = eINSTANCE.getAttachments_Kind();

		/**
		 * The meta object literal for the '<em><b>Abstract Attachment</b></em>' containment reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference ATTACHMENTS__ABSTRACT_ATTACHMENT = eINSTANCE.getAttachments_AbstractAttachment();

		/**
		 * The meta object literal for the '<em>Abstract Attachment</em>' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl.MimePackageImpl#getAbstractAttachment()
		 * @generated
		 */
		EClass ABSTRACT_ATTACHMENT = eINSTANCE.getAbstractAttachment();

	}

} //MimePackage
