/*
 * Carries a simple web service answer: XML answer content inherited from XmlAnswerImpl, plus an
 * optional contained message kind, which is feature 3 in this class. The message kind follows the
 * containment pattern: setMessageKind makes the inverse calls, basicSetMessageKind stores the
 * value and queues a notification, and one dispatch follows. The reflective methods route feature
 * 3 and defer the rest to the superclass. The raw transport text is requested through
 * getStrValueForSoap, which this class leaves unsupported.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.MessageKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSSimpleAnswer;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the WSSimpleAnswer model object.
 * <p>
 * The following features are implemented: <ul>
 * <li>{@link WSSimpleAnswerImpl#getMessageKind
 * <em>Message Kind</em>}</li>
 * </ul>
 * 
 */
public class WSSimpleAnswerImpl extends XmlAnswerImpl implements WSSimpleAnswer {
	/**
	 * The cached value of the '{@link #getMessageKind() <em>Message Kind</em>}'
	 * containment reference.
	 * <p>
	 * 
	 * @see #getMessageKind()
	 */
	protected MessageKind messageKind = null;

	protected WSSimpleAnswerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.WS_SIMPLE_ANSWER;
	}

	public MessageKind getMessageKind() {
		return messageKind;
	}

	/**
	 * Stores the kind without any inverse call and queues a SET notification for feature 3. It
	 * starts a new chain when msgs is null, and the caller must dispatch the result.
	 */
	public NotificationChain basicSetMessageKind(MessageKind newMessageKind, NotificationChain msgs) {
		MessageKind oldMessageKind = messageKind;
		messageKind = newMessageKind;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					3, oldMessageKind, newMessageKind);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * EOPPOSITE_FEATURE_BASE - 3 ties the inverse calls to feature 3 here, not to 1 as in
	 * WSMessageImpl. Resetting the same kind only sends a notification with equal old and new
	 * values.
	 */
	public void setMessageKind(MessageKind newMessageKind) {
		if (newMessageKind != messageKind) {
			NotificationChain msgs = null;
			if (messageKind != null)
				msgs = ((InternalEObject) messageKind).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
						- 3, null, msgs);
			if (newMessageKind != null)
				msgs = ((InternalEObject) newMessageKind).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
						- 3, null, msgs);
			msgs = basicSetMessageKind(newMessageKind, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3,
					newMessageKind, newMessageKind));
	}

	/**
	 * Clears the kind without calling back into it when the kind leaves this answer.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 3:
				return basicSetMessageKind(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				return getMessageKind();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				setMessageKind((MessageKind) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setMessageKind((MessageKind) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				// Set means non-null.
				return messageKind != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Delegates to getStrValueForSoap, so unless a subclass overrides that method, this call
	 * throws UnsupportedOperationException.
	 */
	@Override
	public String getRawStringReceivedFromTransport() {
		return getStrValueForSoap();
	}

	protected String getStrValueForSoap() {
		throw new UnsupportedOperationException();
	}
} //WSSimpleAnswerImpl
