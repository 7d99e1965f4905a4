/*
 * Adds an optional contained message kind, feature number 1, to the XML content handled by
 * XmlContainerImpl. setMessageKind does the containment calls on the old and new kind, then stores
 * the value through basicSetMessageKind and dispatches the collected notifications once. The
 * reflective eGet, eSet, eUnset and eIsSet route feature 1 to these accessors and pass every other
 * number to the superclass. getStrValueForSoap gives subclasses the message XML as text.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.MessageKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessage;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationUtil;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the WSMessage model object.
 * <p>
 * The following features are implemented: <ul>
 * <li>{@link WSMessageImpl#getMessageKind <em>Message
 * Kind</em>}</li>
 * </ul>
 * 
 */
public class WSMessageImpl extends XmlContainerImpl implements WSMessage {
	/**
	 * The cached value of the '{@link #getMessageKind() <em>Message Kind</em>}'
	 * containment reference.
	 * <p>
	 * 
	 * @see #getMessageKind()
	 */
	protected MessageKind messageKind = null;

	protected WSMessageImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.WS_MESSAGE;
	}

	public MessageKind getMessageKind() {
		return messageKind;
	}

	/**
	 * Assigns the field without any inverse call. When listeners need it, it appends a SET
	 * notification for feature 1 to msgs, starting a new chain when msgs is null. The caller must
	 * dispatch the result.
	 */
	public NotificationChain basicSetMessageKind(MessageKind newMessageKind, NotificationChain msgs) {
		MessageKind oldMessageKind = messageKind;
		messageKind = newMessageKind;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldMessageKind, newMessageKind);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * A different value first detaches the old kind and then attaches the new one, with
	 * EOPPOSITE_FEATURE_BASE - 1 as the id, which must match feature 1. An identical value only
	 * sends a notification whose old and new values are the same.
	 */
	public void setMessageKind(MessageKind newMessageKind) {
		if (newMessageKind != messageKind) {
			NotificationChain msgs = null;
			if (messageKind != null)
				msgs = ((InternalEObject)messageKind).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newMessageKind != null)
				msgs = ((InternalEObject)newMessageKind).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetMessageKind(newMessageKind, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newMessageKind, newMessageKind));
	}

	/**
	 * Runs when the contained kind leaves this message. It clears the field without calling back
	 * into the kind.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				return basicSetMessageKind(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getMessageKind();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setMessageKind((MessageKind)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setMessageKind((MessageKind)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				// Set means non-null; there is no default kind.
				return messageKind != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Serializes the element from getXmlElement with the shared default SerializationUtil.
	 */
	protected String getStrValueForSoap() {
		return SerializationUtil.DEFAULT.toString(getXmlElement());
	}

} //WSMessageImpl
