/*
 * EMF model object for an MQ protocol configuration alias that adds a SOAP action string (feature
 * 1) and a contained MQ message descriptor (feature 2) to the inherited alias features. The
 * reflective eGet, eSet, eUnset and eIsSet switches map these two IDs to the typed accessors and
 * pass any other ID to the superclass. The descriptor setter detaches the old descriptor and
 * attaches the new one before storing it. It collects every resulting notification in one chain
 * and dispatches that chain once at the end.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationAliasImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class MQProtocolConfigurationAliasImpl extends ProtocolConfigurationAliasImpl implements MQProtocolConfigurationAlias {
	/**
	 * The default value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfigurationAlias#getSoapAction
	 * <em>Soap Action</em>}' attribute.
	 * 
	 */
	protected static final String SOAP_ACTION_EDEFAULT = null;

	/**
	 * The cached value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfigurationAlias#getSoapAction
	 * <em>Soap Action</em>}' attribute.
	 * 
	 */
	protected String soapAction = SOAP_ACTION_EDEFAULT;

	/**
	 * The cached value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfigurationAlias#getMQMessageDescriptor
	 * <em>MQ Message Descriptor</em>}' containment reference.
	 * 
	 */
	protected MQMessageDescriptor mqMessageDescriptor = null;

	/**
	 * 
	 * The constructor
	 * 
	 */
	protected MQProtocolConfigurationAliasImpl() {
		super();
	}

	/**
	 * 
	 * @return The ECore class
	 * 
	 */
	protected EClass eStaticClass() {
		return MqPackage.Literals.MQ_PROTOCOL_CONFIGURATION_ALIAS;
	}

	/**
	 * 
	 * @return The message description
	 * 
	 */
	public MQMessageDescriptor getMQMessageDescriptor() {
		return mqMessageDescriptor;
	}

	/**
	 * Stores the new descriptor without touching either object's container link. When listeners
	 * exist, it starts a notification chain with a SET for feature 2 or appends to the given
	 * chain. The caller must dispatch the returned chain. setMQMessageDescriptor and
	 * eInverseRemove both use it.
	 */
	public NotificationChain basicSetMQMessageDescriptor(MQMessageDescriptor newMQMessageDescriptor, NotificationChain msgs) {
		MQMessageDescriptor oldMQMessageDescriptor = mqMessageDescriptor;
		mqMessageDescriptor = newMQMessageDescriptor;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldMQMessageDescriptor, 
					newMQMessageDescriptor);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * 
	 * @param newMQMessageDescriptor The message description
	 * 
	 */
	public void setMQMessageDescriptor(MQMessageDescriptor newMQMessageDescriptor) {
		// Passing the descriptor already held changes nothing, but listeners still get a SET
		// notification whose old and new values are the same object.
		if (newMQMessageDescriptor != mqMessageDescriptor) {
			NotificationChain msgs = null;
			if (mqMessageDescriptor != null)
				msgs = ((InternalEObject) mqMessageDescriptor).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			if (newMQMessageDescriptor != null)
				msgs = ((InternalEObject) newMQMessageDescriptor).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			// The field is stored after the inverse calls so that their notifications and this SET
			// all land in one chain.
			msgs = basicSetMQMessageDescriptor(newMQMessageDescriptor, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newMQMessageDescriptor, newMQMessageDescriptor));
	}

	public String getSoapAction() {
		return soapAction;
	}

	public void setSoapAction(String newSoapAction) {
		String oldSoapAction = soapAction;
		soapAction = newSoapAction;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldSoapAction, soapAction));
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 2:
			// This is reached when the descriptor detaches itself from this container. Only the
			// field is cleared, with no further inverse calls back to the descriptor.
			return basicSetMQMessageDescriptor(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 1:
			return getSoapAction();
		case 2:
			return getMQMessageDescriptor();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 1:
			setSoapAction((String) newValue);
			return;
		case 2:
			setMQMessageDescriptor((MQMessageDescriptor) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
		case 1:
			setSoapAction(SOAP_ACTION_EDEFAULT);
			return;
		case 2:
			// Unsetting goes through the full setter, so the old descriptor is detached and eIsSet
			// then reports feature 2 as not set.
			setMQMessageDescriptor((MQMessageDescriptor) null);
			return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 1:
			// The default is null, so any non-null soapAction, even an empty string, counts as
			// set.
			return SOAP_ACTION_EDEFAULT == null ? soapAction != null : !SOAP_ACTION_EDEFAULT.equals(soapAction);
		case 2:
			return mqMessageDescriptor != null;
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		// A proxy prints only the base form and skips the soapAction field.
		if (eIsProxy())
			return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (soapAction: ");
		result.append(soapAction);
		result.append(')');
		return result.toString();
	}

} //MQProtocolConfigurationAliasImpl
