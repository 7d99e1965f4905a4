/*
 * Holds a SOAP message's envelope and keeps both ends of that link in step through EMF
 * notification chains. setEnvelope first detaches the old envelope and attaches the new one, then
 * stores the value with basicSetEnvelope, and dispatches all queued notifications once. The
 * reflective methods handle only MESSAGE__ENVELOPE here and pass every other feature id to
 * SimpleSoapContainerImpl.
 */
package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Envelope;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Message;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Message</b></em>' of the 7.0.0.1 model: a SOAP
 * message holding its envelope.
 */
public class MessageImpl extends SimpleSoapContainerImpl implements Message {

	/**
	 * Null until set; eIsSet reports the feature as set exactly when this is non-null.
	 */
	protected Envelope envelope = null;

	protected MessageImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.MESSAGE;
	}

	public Envelope getEnvelope() {
		return envelope;
	}

	/**
	 * Stores the value without touching the envelope's side. The SET notification, carrying the
	 * old and new values, becomes the chain when msgs is null and is appended to it otherwise, so
	 * the caller dispatches it with the rest.
	 */
	public NotificationChain basicSetEnvelope(Envelope newEnvelope, NotificationChain msgs) {
		Envelope oldEnvelope = envelope;
		envelope = newEnvelope;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, DatamodelPackage.MESSAGE__ENVELOPE, oldEnvelope, newEnvelope);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setEnvelope(Envelope newEnvelope) {
		// Compares by identity: passing the current envelope again skips the inverse calls and
		// only sends a notification whose old and new values are equal.
		if (newEnvelope != envelope) {
			NotificationChain msgs = null;
			if (envelope != null)
				msgs = ((InternalEObject)envelope).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - DatamodelPackage.MESSAGE__ENVELOPE, null, msgs);
			if (newEnvelope != null)
				msgs = ((InternalEObject)newEnvelope).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - DatamodelPackage.MESSAGE__ENVELOPE, null, msgs);
			// Runs after both inverse calls, so every notification from the switch goes out
			// together in the single dispatch below.
			msgs = basicSetEnvelope(newEnvelope, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.MESSAGE__ENVELOPE, newEnvelope, newEnvelope));
	}

	/**
	 * Called from the envelope's side when it leaves this message. It clears the field with
	 * basicSetEnvelope rather than setEnvelope, so no call goes back into the envelope.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case DatamodelPackage.MESSAGE__ENVELOPE:
				return basicSetEnvelope(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DatamodelPackage.MESSAGE__ENVELOPE:
				return getEnvelope();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DatamodelPackage.MESSAGE__ENVELOPE:
				setEnvelope((Envelope)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DatamodelPackage.MESSAGE__ENVELOPE:
				setEnvelope((Envelope)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DatamodelPackage.MESSAGE__ENVELOPE:
				return envelope != null;
		}
		return super.eIsSet(featureID);
	}

} //MessageImpl
