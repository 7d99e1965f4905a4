package com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.mime.AbstractAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage;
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
 * An implementation of the model object '<em><b>Attachments</b></em>': the attachments of a message and how they are sent (MIME or XOP).
 * <!-- end-user-doc -->
 * @generated
 */
public class AttachmentsImpl extends EObjectImpl implements com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.Attachments {
	protected static final String KIND_EDEFAULT = null;

	protected String kind = KIND_EDEFAULT;

	protected EList abstractAttachment = null;

	protected AttachmentsImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return MimePackage.Literals.ATTACHMENTS;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String newKind) {
		String oldKind = kind;
		kind = newKind;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MimePackage.ATTACHMENTS__KIND, oldKind, kind));
	}

	public EList getAbstractAttachment() {
		if (abstractAttachment == null) {
			abstractAttachment = new EObjectContainmentEList(AbstractAttachment.class, this, MimePackage.ATTACHMENTS__ABSTRACT_ATTACHMENT);
		}
		return abstractAttachment;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case MimePackage.ATTACHMENTS__ABSTRACT_ATTACHMENT:
				return ((InternalEList)getAbstractAttachment()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case MimePackage.ATTACHMENTS__KIND:
				return getKind();
			case MimePackage.ATTACHMENTS__ABSTRACT_ATTACHMENT:
				return getAbstractAttachment();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case MimePackage.ATTACHMENTS__KIND:
				setKind((String)newValue);
				return;
			case MimePackage.ATTACHMENTS__ABSTRACT_ATTACHMENT:
				getAbstractAttachment().clear();
				getAbstractAttachment().addAll((Collection)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case MimePackage.ATTACHMENTS__KIND:
				setKind(KIND_EDEFAULT);
				return;
			case MimePackage.ATTACHMENTS__ABSTRACT_ATTACHMENT:
				getAbstractAttachment().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case MimePackage.ATTACHMENTS__KIND:
				return KIND_EDEFAULT == null ? kind != null : !KIND_EDEFAULT.equals(kind);
			case MimePackage.ATTACHMENTS__ABSTRACT_ATTACHMENT:
				return abstractAttachment != null && !abstractAttachment.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (kind: ");
		result.append(kind);
		result.append(')');
		return result.toString();
	}

} //AttachmentsImpl

