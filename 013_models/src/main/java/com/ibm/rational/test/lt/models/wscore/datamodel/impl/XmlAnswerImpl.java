/*
 * Represents an XML answer as an EMF model object holding a contained XmlElement, a contained
 * Attachments object, and a lazily created containment list of SimpleProperty children. Setters
 * follow the usual EMF pattern: detach the old child, attach the new one, assign the field, and
 * dispatch the combined notifications. The reflective switches use feature indexes 0–2, which must
 * match the indexes passed to notifications and to the list. getXmlAsString serializes the current
 * element through SerializationUtil.DEFAULT, and the raw transport string is always null here.
 * Feature 1 (attachments) is exposed as feature 0 of IAttachmentContainer.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.IAttachmentContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationUtil;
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

public class XmlAnswerImpl extends EObjectImpl implements XmlAnswer {
	/**
	 * The cached value of the '{@link #getXmlElement() <em>XmlElement</em>}' containment reference.
	 * @see #getXmlElement()
	 */
	protected XmlElement xmlElement = null;

	/**
	 * The cached value of the '{@link #getAttachments() <em>Attachments</em>}' containment reference.
	 * @see #getAttachments()
	 */
	protected Attachments attachments = null;

	/**
	 * The cached value of the '{@link #getSimpleProperty() <em>Simple Property</em>}' containment reference list.
	 * @see #getSimpleProperty()
	 */
	protected EList simpleProperty = null;

	protected XmlAnswerImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.XML_ANSWER;
	}

	public XmlElement getXmlElement() {
		return xmlElement;
	}

	/**
	 * Assigns the field without changing the child's container and adds a SET notification for
	 * feature 0 to the chain. The caller must dispatch the returned chain.
	 */
	public NotificationChain basicSetXmlElement(XmlElement newXmlElement, NotificationChain msgs) {
		XmlElement oldXmlElement = xmlElement;
		xmlElement = newXmlElement;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldXmlElement, newXmlElement);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * -1 is EMF's encoding -1 - 0 for containment feature 0. Reassigning the same element sends
	 * only a SET notification whose old and new values are equal.
	 */
	public void setXmlElement(XmlElement newXmlElement) {
		if (newXmlElement != xmlElement) {
			NotificationChain msgs = null;
			if (xmlElement != null)
				msgs = ((InternalEObject)xmlElement).eInverseRemove(this, -1, null, msgs);
			if (newXmlElement != null)
				msgs = ((InternalEObject)newXmlElement).eInverseAdd(this, -1, null, msgs);
			msgs = basicSetXmlElement(newXmlElement, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newXmlElement, newXmlElement));
	}

	public Attachments getAttachments() {
		return attachments;
	}

	public NotificationChain basicSetAttachments(Attachments newAttachments, NotificationChain msgs) {
		Attachments oldAttachments = attachments;
		attachments = newAttachments;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldAttachments, newAttachments);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same pattern for feature 1, with the container-side ID -1 - 1 = -2.
	 */
	public void setAttachments(Attachments newAttachments) {
		if (newAttachments != attachments) {
			NotificationChain msgs = null;
			if (attachments != null)
				msgs = ((InternalEObject)attachments).eInverseRemove(this, -2, null, msgs);
			if (newAttachments != null)
				msgs = ((InternalEObject)newAttachments).eInverseAdd(this, -2, null, msgs);
			msgs = basicSetAttachments(newAttachments, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newAttachments, newAttachments));
	}

	/**
	 * The list is built on first access, so the field stays null until something asks for it.
	 * Because it is a containment list bound to feature 2, adding a SimpleProperty makes this
	 * object that property's container.
	 */
	public EList getSimpleProperty() {
		if (simpleProperty == null) {
			simpleProperty = new EObjectContainmentEList(SimpleProperty.class, this, 2);
		}
		return simpleProperty;
	}

	/**
	 * Serializes the current element again on every call; nothing is cached.
	 */
	public String getXmlAsString() {
		return SerializationUtil.DEFAULT.toString(getXmlElement());
	}

	/**
	 * Always null in this class, whatever was received.
	 */
	public String getRawStringReceivedFromTransport() {
		return null;
	}


	/**
	 * Case 2 removes otherEnd from the property list with basicRemove, so the child is not called
	 * back. Cases 0 and 1 clear the single references in the same way.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetXmlElement(null, msgs);
			case 1:
				return basicSetAttachments(null, msgs);
			case 2:
				return ((InternalEList)getSimpleProperty()).basicRemove(otherEnd, msgs);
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
				return getSimpleProperty();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setXmlElement((XmlElement)newValue);
				return;
			case 1:
				setAttachments((Attachments)newValue);
				return;
			// Replaces the whole list: the existing children are cleared first, then every element
			// of newValue is added. newValue must be a Collection, or the cast throws.
			case 2:
				getSimpleProperty().clear();
				getSimpleProperty().addAll((Collection)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setXmlElement((XmlElement)null);
				return;
			case 1:
				setAttachments((Attachments)null);
				return;
			// Clearing the list removes all properties; getSimpleProperty creates an empty list
			// first if none exists.
			case 2:
				getSimpleProperty().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return xmlElement != null;
			case 1:
				return attachments != null;
			case 2:
				// Reads the field directly so that the check never creates the list. A list that
				// was never created and an empty list both count as unset.
				return simpleProperty != null && !simpleProperty.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Maps this class's feature 1 (attachments) to feature 0 of IAttachmentContainer. Any other ID
	 * gives -1.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		if (baseClass == IAttachmentContainer.class) {
			switch (derivedFeatureID) {
				case 1: return 0;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Inverse mapping: IAttachmentContainer feature 0 becomes this class's feature 1.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
		if (baseClass == IAttachmentContainer.class) {
			switch (baseFeatureID) {
				case 0: return 1;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

} //XmlAnswerImpl
