/*
 * Holds one XML element as a contained EMF child (feature 0), with notifying set and reflective
 * access, and can render the element as a string. Setting a new element detaches the old one and
 * attaches the new one before listeners are told.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationUtil;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class XmlContainerImpl extends EObjectImpl implements XmlContainer {
	/**
	 * Contained child. Change it through setXmlElement so its container link stays correct.
	 */
	protected XmlElement		xmlElement		= null;
	protected XmlContainerImpl() {
		super();
	}

	@Override
    protected EClass eStaticClass() {
		return DatamodelPackage.Literals.XML_CONTAINER;
	}

	public XmlElement getXmlElement() {
		return xmlElement;
	}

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
	 * Detaches the old element and attaches the new one (-1 encodes containment through feature
	 * 0), then stores the field and sends the queued notifications together. Setting the same
	 * element again still sends a SET.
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

	/**
	 * Returns null when no element is held instead of handing null to the serializer.
	 */
	public String getXmlAsString() {
		if (getXmlElement() == null) {
			return null;
		}
		return SerializationUtil.DEFAULT.toString(getXmlElement());
	}

	/**
	 * Called when the element is removed from this container from the other side. Only the field
	 * is cleared, without notifying the element back.
	 */
	@Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
			NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetXmlElement(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getXmlElement();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
    public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setXmlElement((XmlElement) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
    public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setXmlElement((XmlElement) null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Set means an element is present.
	 */
	@Override
    public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return xmlElement != null ? true : false;
		}
		return super.eIsSet(featureID);
	}

}
