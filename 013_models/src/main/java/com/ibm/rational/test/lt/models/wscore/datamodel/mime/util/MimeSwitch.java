package com.ibm.rational.test.lt.models.wscore.datamodel.mime.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.mime.AbstractAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage;
import com.ibm.rational.test.lt.models.wscore.utils.IStream;
import java.util.List;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy: it calls the <code>caseXXX</code> method of each
 * class of the model, from the object's own class up its supertypes, until one returns a non-null result.
 * <!-- end-user-doc -->
 * @see MimePackage
 * @generated
 */
public class MimeSwitch {
	protected static MimePackage modelPackage;

	public MimeSwitch() {
		if (modelPackage == null) {
			modelPackage = MimePackage.eINSTANCE;
		}
	}

	public Object doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	protected Object doSwitch(EClass theEClass, EObject theEObject) {
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		}
		else {
			List eSuperTypes = theEClass.getESuperTypes();
			return
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitch((EClass)eSuperTypes.get(0), theEObject);
		}
	}

	protected Object doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case MimePackage.MIME_ATTACHMENT: {
				MimeAttachment mimeAttachment = (MimeAttachment)theEObject;
				Object result = caseMimeAttachment(mimeAttachment);
				if (result == null) result = caseAbstractAttachment(mimeAttachment);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case MimePackage.MIME_CONTENT: {
				MimeContent mimeContent = (MimeContent)theEObject;
				Object result = caseMimeContent(mimeContent);
				if (result == null) result = caseIStream(mimeContent);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case MimePackage.ATTACHMENTS: {
				Attachments attachments = (Attachments)theEObject;
				Object result = caseAttachments(attachments);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case MimePackage.ABSTRACT_ATTACHMENT: {
				AbstractAttachment abstractAttachment = (AbstractAttachment)theEObject;
				Object result = caseAbstractAttachment(abstractAttachment);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/** Returns the result of interpreting the object as an instance of '<em>MimeAttachment</em>'; null here. @generated */
	public Object caseMimeAttachment(MimeAttachment object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>AbstractAttachment</em>'; null here. @generated */
	public Object caseAbstractAttachment(AbstractAttachment object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>MimeContent</em>'; null here. @generated */
	public Object caseMimeContent(MimeContent object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>IStream</em>'; null here. @generated */
	public Object caseIStream(IStream object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>Attachments</em>'; null here. @generated */
	public Object caseAttachments(Attachments object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>EObject</em>', the last case; null here. @generated */
	public Object defaultCase(EObject object) {
		return null;
	}

} //MimeSwitch

