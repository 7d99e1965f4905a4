/*
 * An XML element node that also holds a non-containment reference to its Body, exposed as feature
 * ID 9. getBody resolves a proxy lazily and notifies listeners when resolution swaps the object,
 * while basicGetBody and eIsSet read the raw field without resolving. createClone re-points the
 * copy's body at a Body found among the copy's own children.
 */
package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Body;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Envelope;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.TreeElement;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;



public class EnvelopeImpl extends XmlElementImpl implements Envelope {
	

	protected Body body = null;


	protected EnvelopeImpl() {
		super();
	}


	
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.ENVELOPE;
	}


	
	/**
	 * Resolution overwrites the field, so later calls return the resolved object directly; a
	 * RESOLVE notification is sent only when the resolved object differs from the proxy.
	 */
	public Body getBody() {
		if (body != null && body.eIsProxy()) {
			InternalEObject oldBody = (InternalEObject)body;
			body = (Body)eResolveProxy(oldBody);
			if (body != oldBody) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 9, oldBody, body));
			}
		}
		return body;
	}


	
	public Body basicGetBody() {
		return body;
	}


	public void setBody(Body newBody) {
		Body oldBody = body;
		body = newBody;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldBody, body));
	}


	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 9 :
				if (resolve) return getBody();
				return basicGetBody();
		}
		return super.eGet(featureID, resolve, coreType);
	}


	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 9 :
				setBody((Body)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}


	public void eUnset(int featureID) {
		switch (featureID) {
			case 9 :
				setBody((Body)null);
				return;
		}
		super.eUnset(featureID);
	}


	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 9 :
				return body != null;
		}
		return super.eIsSet(featureID);
	}


	/**
	 * Looks the Body up among the clone's children, so the clone does not keep referring to this
	 * envelope's body; the cast throws ClassCastException if the inherited clone is not an
	 * EnvelopeImpl.
	 */
	public TreeElement createClone() {
		EnvelopeImpl elt = (EnvelopeImpl)super.createClone();
		elt.setBody((Body)getSingleValueOfType(elt.getChilds(),BodyImpl.class));
		return elt;
	}


	protected TreeElementImpl re_create() {
		return new EnvelopeImpl();
	}

}
