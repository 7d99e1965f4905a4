package com.ibm.rational.test.lt.models.wscore.datamodel.mime;

import com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl.MimeFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage
 * @generated
 */
public interface MimeFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	MimeFactory eINSTANCE = MimeFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Mime Attachment</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Mime Attachment</em>'.
	 * @generated
	 */
	MimeAttachment createMimeAttachment();

	/**
	 * Returns a new object of class '<em>Mime Content</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Mime Content</em>'.
	 * @generated
	 */
	MimeContent createMimeContent();

	/**
	 * Returns a new object of class '<em>Attachments</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Attachments</em>'.
	 * @generated
	 */
	Attachments createAttachments();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	MimePackage getMimePackage();

} //MimeFactory
