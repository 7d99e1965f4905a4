package com.ibm.rational.test.lt.models.wscore.datamodel.mime;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Abstract Attachment</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage#getAbstractAttachment()
 * @model interface="true" abstract="true"
 * @generated
 */
public interface AbstractAttachment extends EObject {
} // AbstractAttachment
