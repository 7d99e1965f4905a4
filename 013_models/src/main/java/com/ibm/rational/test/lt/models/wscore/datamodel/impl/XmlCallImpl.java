/*
 * A call's XML body, its attachments, one-way flag, timeout, think time and protocol list, kept as
 * an EMF model object. Setters update the field and, when listeners are attached, send SET
 * notifications tagged with feature IDs 0 to 5, which eGet, eSet, eUnset and eIsSet use as their
 * dispatch keys. The body and attachments are single contained children, and the protocol list is
 * a containment list. Assigning a child to one of these takes it out of any former container, and
 * eInverseRemove clears the matching field when a child is detached from outside.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.IAttachmentContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationUtil;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class XmlCallImpl extends EObjectImpl implements XmlCall {
	/**
	 * Contained child for feature 0. Change it through setXmlElement so the child's container link
	 * stays in step.
	 */
	protected XmlElement		xmlElement		= null;
	protected Attachments		attachments		= null;
	/**
	 * The defaults below are what eUnset restores and what eIsSet compares against, so a timeOut
	 * or thinkTime of 0 counts as unset.
	 */
	protected static final boolean ONE_WAY_EDEFAULT = false;
	protected boolean			oneWay			= ONE_WAY_EDEFAULT;
	protected static final int TIME_OUT_EDEFAULT = 0;
	protected int				timeOut			= TIME_OUT_EDEFAULT;
	protected static final int THINK_TIME_EDEFAULT = 0;
	protected int				thinkTime		= THINK_TIME_EDEFAULT;
	/**
	 * Created on the first call to getProtocol, so it stays null until then. eIsSet treats null
	 * and empty alike.
	 */
	protected EList				protocol		= null;
	protected XmlCallImpl() {
		super();
	}

	@Override
    protected EClass eStaticClass() {
		return DatamodelPackage.Literals.XML_CALL;
	}

	public XmlElement getXmlElement() {
		return xmlElement;
	}

	/**
	 * Swaps the field without touching the child's container link. The SET notification is added
	 * to msgs instead of being sent at once, so it goes out together with the inverse-link
	 * notifications.
	 */
	public NotificationChain basicSetXmlElement(XmlElement newXmlElement, NotificationChain msgs) {
		XmlElement oldXmlElement = xmlElement;
		xmlElement = newXmlElement;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					org.eclipse.emf.common.notify.Notification.SET, 0,
					oldXmlElement, newXmlElement);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Steps run in order: detach the old child, attach the new one, store the field, then dispatch
	 * every queued notification once. The -1 passed to the child is EMF's encoding for "contained
	 * by feature 0 of this object". When the same element is set again, a SET with equal old and
	 * new values is still sent.
	 */
	public void setXmlElement(XmlElement newXmlElement) {
		if (newXmlElement != xmlElement) {
			NotificationChain msgs = null;
			if (xmlElement != null)
				msgs = ((InternalEObject) xmlElement).eInverseRemove(
						this,-1,null,msgs);
			if (newXmlElement != null)
				msgs = ((InternalEObject) newXmlElement).eInverseAdd(
						this,-1,null,msgs);
			msgs = basicSetXmlElement(newXmlElement, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this,
					org.eclipse.emf.common.notify.Notification.SET, 0,
					newXmlElement, newXmlElement));
	}

	public Attachments getAttachments() {
		return attachments;
	}

	public NotificationChain basicSetAttachments(Attachments newAttachments,
			NotificationChain msgs) {
		Attachments oldAttachments = attachments;
		attachments = newAttachments;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					org.eclipse.emf.common.notify.Notification.SET, 1,
					oldAttachments, newAttachments);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same order as setXmlElement, but -2 encodes containment through feature 1.
	 */
	public void setAttachments(Attachments newAttachments) {
		if (newAttachments != attachments) {
			NotificationChain msgs = null;
			if (attachments != null)
				msgs = ((InternalEObject) attachments).eInverseRemove(
						this,-2,null,msgs);
			if (newAttachments != null)
				msgs = ((InternalEObject) newAttachments).eInverseAdd(
						this,-2,null,msgs);
			msgs = basicSetAttachments(newAttachments, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this,
					org.eclipse.emf.common.notify.Notification.SET, 1,
					newAttachments, newAttachments));
	}

	public boolean isOneWay() {
		return oneWay;
	}

	/**
	 * Unlike the child setters, this one notifies even when the value is unchanged, carrying the
	 * old value.
	 */
	public void setOneWay(boolean newOneWay) {
		boolean oldOneWay = oneWay;
		oneWay = newOneWay;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this,
					org.eclipse.emf.common.notify.Notification.SET, 2, oldOneWay,
					oneWay));
	}

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int newTimeOut) {
		int oldTimeOut = timeOut;
		timeOut = newTimeOut;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this,
					org.eclipse.emf.common.notify.Notification.SET, 3, oldTimeOut,
					timeOut));
	}

	public int getThinkTime() {
		return thinkTime;
	}

	public void setThinkTime(int newThinkTime) {
		int oldThinkTime = thinkTime;
		thinkTime = newThinkTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this,
					org.eclipse.emf.common.notify.Notification.SET, 4,
					oldThinkTime, thinkTime));
	}

	/**
	 * Feature ID 5 is the ID this list reports in its notifications. Adding a Protocol here makes
	 * this object its container.
	 */
	public EList getProtocol() {
		if (protocol == null) {
			protocol = new EObjectContainmentEList(Protocol.class, this, 5);
		}
		return protocol;
	}
	
	public String getXmlAsString() {
		return SerializationUtil.DEFAULT.toString(getXmlElement());
	}

	/**
	 * EMF calls this when a child is removed from this object from the other side. The cases clear
	 * the field or list entry with the basic methods only, so the child is not told again.
	 */
	@Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
			NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetXmlElement(null, msgs);
			case 1:
				return basicSetAttachments(null, msgs);
			case 5:
				return ((InternalEList) getProtocol()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getXmlElement();
			case 1:
				return getAttachments();
			case 2:
				// Primitive features are boxed because eGet returns Object.
				return isOneWay() ? Boolean.TRUE : Boolean.FALSE;
			case 3:
				return new Integer(getTimeOut());
			case 4:
				return new Integer(getThinkTime());
			case 5:
				return getProtocol();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
    public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setXmlElement((XmlElement) newValue);
				return;
			case 1:
				setAttachments((Attachments) newValue);
				return;
			case 2:
				setOneWay(((Boolean) newValue).booleanValue());
				return;
			case 3:
				setTimeOut(((Integer) newValue).intValue());
				return;
			case 4:
				setThinkTime(((Integer) newValue).intValue());
				return;
			// Replaces the whole list content. A non-Collection value fails on the cast.
			case 5:
				getProtocol().clear();
				getProtocol().addAll((Collection) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * For the two child features, unsetting goes through the setters with null, so the old child
	 * is detached and listeners are told.
	 */
	@Override
    public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setXmlElement((XmlElement) null);
				return;
			case 1:
				setAttachments((Attachments) null);
				return;
			case 2:
				setOneWay(ONE_WAY_EDEFAULT);
				return;
			case 3:
				setTimeOut(TIME_OUT_EDEFAULT);
				return;
			case 4:
				setThinkTime(THINK_TIME_EDEFAULT);
				return;
			case 5:
				getProtocol().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
    public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return xmlElement != null ? true : false;
			case 1:
				return attachments != null ? true : false;
			case 2:
				return oneWay != ONE_WAY_EDEFAULT;
			case 3:
				return timeOut != TIME_OUT_EDEFAULT ? true : false;
			case 4:
				return thinkTime != THINK_TIME_EDEFAULT ? true : false;
			case 5:
				// An empty list counts as unset, just like a list that was never created.
				return protocol != null && !protocol.isEmpty() ? true : false;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Feature 1 here, attachments, is feature 0 of IAttachmentContainer, and the method below maps
	 * the other way. Any other ID yields -1 for that interface.
	 */
	@Override
    public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		if (baseClass == IAttachmentContainer.class) {
			switch (derivedFeatureID) {
				case 1:
					return 0;
				default:
					return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
    public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
		if (baseClass == IAttachmentContainer.class) {
			switch (baseFeatureID) {
				case 0:
					return 1;
				default:
					return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	/**
	 * A proxy prints only the base text. Otherwise only the three primitive values are appended,
	 * for example " (OneWay: false, timeOut: 0, thinkTime: 0)".
	 */
	@Override
    public String toString() {
		if (eIsProxy())
			return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (OneWay: ");
		result.append(oneWay);
		result.append(", timeOut: ");
		result.append(timeOut);
		result.append(", thinkTime: ");
		result.append(thinkTime);
		result.append(')');
		return result.toString();
	}

}
