package com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Mime Attachment</b></em>': a MIME part of a message, its content type, id, headers and content.
 * <!-- end-user-doc -->
 * @generated
 */
public class MimeAttachmentImpl extends EObjectImpl implements com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.MimeAttachment {
	protected static final String CONTENT_TYPE_EDEFAULT = null;

	protected String contentType = CONTENT_TYPE_EDEFAULT;

	protected static final String CONTENT_ID_EDEFAULT = null;

	protected String contentId = CONTENT_ID_EDEFAULT;

	protected EList simpleProperty = null;

	protected MimeContent mimeContent = null;

	protected MimeAttachmentImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return MimePackage.Literals.MIME_ATTACHMENT;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String newContentType) {
		String oldContentType = contentType;
		contentType = newContentType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MimePackage.MIME_ATTACHMENT__CONTENT_TYPE, oldContentType, contentType));
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String newContentId) {
		String oldContentId = contentId;
		contentId = newContentId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MimePackage.MIME_ATTACHMENT__CONTENT_ID, oldContentId, contentId));
	}

	public EList getSimpleProperty() {
		if (simpleProperty == null) {
			simpleProperty = new EObjectContainmentEList(SimpleProperty.class, this, MimePackage.MIME_ATTACHMENT__SIMPLE_PROPERTY);
		}
		return simpleProperty;
	}

	public MimeContent getMimeContent() {
		return mimeContent;
	}

	public NotificationChain basicSetMimeContent(MimeContent newMimeContent, NotificationChain msgs) {
		MimeContent oldMimeContent = mimeContent;
		mimeContent = newMimeContent;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, MimePackage.MIME_ATTACHMENT__MIME_CONTENT, oldMimeContent, newMimeContent);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setMimeContent(MimeContent newMimeContent) {
		if (newMimeContent != mimeContent) {
			NotificationChain msgs = null;
			if (mimeContent != null)
				msgs = ((InternalEObject)mimeContent).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - MimePackage.MIME_ATTACHMENT__MIME_CONTENT, null, msgs);
			if (newMimeContent != null)
				msgs = ((InternalEObject)newMimeContent).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - MimePackage.MIME_ATTACHMENT__MIME_CONTENT, null, msgs);
			msgs = basicSetMimeContent(newMimeContent, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MimePackage.MIME_ATTACHMENT__MIME_CONTENT, newMimeContent, newMimeContent));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case MimePackage.MIME_ATTACHMENT__SIMPLE_PROPERTY:
				return ((InternalEList)getSimpleProperty()).basicRemove(otherEnd, msgs);
			case MimePackage.MIME_ATTACHMENT__MIME_CONTENT:
				return basicSetMimeContent(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case MimePackage.MIME_ATTACHMENT__CONTENT_TYPE:
				return getContentType();
			case MimePackage.MIME_ATTACHMENT__CONTENT_ID:
				return getContentId();
			case MimePackage.MIME_ATTACHMENT__SIMPLE_PROPERTY:
				return getSimpleProperty();
			case MimePackage.MIME_ATTACHMENT__MIME_CONTENT:
				return getMimeContent();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case MimePackage.MIME_ATTACHMENT__CONTENT_TYPE:
				setContentType((String)newValue);
				return;
			case MimePackage.MIME_ATTACHMENT__CONTENT_ID:
				setContentId((String)newValue);
				return;
			case MimePackage.MIME_ATTACHMENT__SIMPLE_PROPERTY:
				getSimpleProperty().clear();
				getSimpleProperty().addAll((Collection)newValue);
				return;
			case MimePackage.MIME_ATTACHMENT__MIME_CONTENT:
				setMimeContent((MimeContent)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case MimePackage.MIME_ATTACHMENT__CONTENT_TYPE:
				setContentType(CONTENT_TYPE_EDEFAULT);
				return;
			case MimePackage.MIME_ATTACHMENT__CONTENT_ID:
				setContentId(CONTENT_ID_EDEFAULT);
				return;
			case MimePackage.MIME_ATTACHMENT__SIMPLE_PROPERTY:
				getSimpleProperty().clear();
				return;
			case MimePackage.MIME_ATTACHMENT__MIME_CONTENT:
				setMimeContent((MimeContent)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case MimePackage.MIME_ATTACHMENT__CONTENT_TYPE:
				return CONTENT_TYPE_EDEFAULT == null ? contentType != null : !CONTENT_TYPE_EDEFAULT.equals(contentType);
			case MimePackage.MIME_ATTACHMENT__CONTENT_ID:
				return CONTENT_ID_EDEFAULT == null ? contentId != null : !CONTENT_ID_EDEFAULT.equals(contentId);
			case MimePackage.MIME_ATTACHMENT__SIMPLE_PROPERTY:
				return simpleProperty != null && !simpleProperty.isEmpty();
			case MimePackage.MIME_ATTACHMENT__MIME_CONTENT:
				return mimeContent != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (contentType: ");
		result.append(contentType);
		result.append(", contentId: ");
		result.append(contentId);
		result.append(')');
		return result.toString();
	}

} //MimeAttachmentImpl

