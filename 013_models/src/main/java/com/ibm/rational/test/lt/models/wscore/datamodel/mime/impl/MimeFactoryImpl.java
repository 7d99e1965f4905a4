package com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class MimeFactoryImpl extends EFactoryImpl implements MimeFactory {
	/**
	 * Creates the default factory implementation: the one registered for the package's namespace, else a new one.
	 * @generated
	 */
	public static MimeFactory init() {
		try {
			MimeFactory theMimeFactory = (MimeFactory)EPackage.Registry.INSTANCE.getEFactory(MimePackage.eNS_URI);
			if (theMimeFactory != null) {
				return theMimeFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new MimeFactoryImpl();
	}

	public MimeFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case MimePackage.MIME_ATTACHMENT: return createMimeAttachment();
			case MimePackage.MIME_CONTENT: return createMimeContent();
			case MimePackage.ATTACHMENTS: return createAttachments();
			case MimePackage.DIME_ATTACHMENT: return new DimeAttachmentImpl();
			case MimePackage.DIME_CONTENT: return new DimeContentImpl();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public MimeAttachment createMimeAttachment() {
		MimeAttachmentImpl mimeAttachment = new MimeAttachmentImpl();
		return mimeAttachment;
	}

	public MimeContent createMimeContent() {
		MimeContentImpl mimeContent = new MimeContentImpl();
		return mimeContent;
	}

	public Attachments createAttachments() {
		AttachmentsImpl attachments = new AttachmentsImpl();
		return attachments;
	}

	public MimePackage getMimePackage() {
		return (MimePackage)getEPackage();
	}

	/** @deprecated @generated */
	@Deprecated
	public static MimePackage getPackage() {
		return MimePackage.eINSTANCE;
	}

} //MimeFactoryImpl
