/*
 * One element of an array result: it records an index, a type name and one contained
 * AbstractVariableResult. The simple attributes use notifying setters. The element is a
 * containment reference, so setElement detaches the old element, attaches the new one, stores it
 * through basicSetElement and dispatches the gathered notifications at once. eInverseRemove clears
 * the field when EMF takes the element away, and the reflective switch maps the three features and
 * sends other ids to EObjectImpl.
 */
package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.run.AbstractVariableResult;
import com.ibm.rational.testrt.model.run.ArrayElementResult;
import com.ibm.rational.testrt.model.run.RunPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class ArrayElementResultImpl extends EObjectImpl implements ArrayElementResult {

	/**
	 * Nullable Integer, where null means no index recorded; there is no range check, so negative
	 * values are stored as given.
	 */
	protected Integer index;

	protected String typeName;

	/**
	 * Owned child; while set, its container is this object.
	 */
	protected AbstractVariableResult element;

	protected ArrayElementResultImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RunPackage.Literals.ARRAY_ELEMENT_RESULT;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer newIndex) {
		Integer oldIndex = index;
		index = newIndex;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.ARRAY_ELEMENT_RESULT__INDEX, oldIndex, index));
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String newTypeName) {
		String oldTypeName = typeName;
		typeName = newTypeName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.ARRAY_ELEMENT_RESULT__TYPE_NAME, oldTypeName, typeName));
	}

	public AbstractVariableResult getElement() {
		return element;
	}

	/**
	 * Low-level store used by setElement and eInverseRemove. It changes only the field and queues
	 * a SET notification on msgs, or starts a chain when msgs is null. It does no container work,
	 * so any other caller must handle containment and dispatch the result.
	 */
	public NotificationChain basicSetElement(AbstractVariableResult newElement, NotificationChain msgs) {
		AbstractVariableResult oldElement = element;
		element = newElement;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, RunPackage.ARRAY_ELEMENT_RESULT__ELEMENT, oldElement, newElement);
			// Appending instead of notifying now lets the container changes and this SET reach
			// listeners in one batch.
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setElement(AbstractVariableResult newElement) {
		// When the same object is passed again, nothing in the container changes, and only a
		// notification with identical old and new values is sent.
		if (newElement != element) {
			NotificationChain msgs = null;
			if (element != null)
				msgs = ((InternalEObject)element).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - RunPackage.ARRAY_ELEMENT_RESULT__ELEMENT, null, msgs);
			if (newElement != null)
				msgs = ((InternalEObject)newElement).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - RunPackage.ARRAY_ELEMENT_RESULT__ELEMENT, null, msgs);
			msgs = basicSetElement(newElement, msgs);
			// msgs is null when no step produced a notification, and then dispatch is skipped.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.ARRAY_ELEMENT_RESULT__ELEMENT, newElement, newElement));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case RunPackage.ARRAY_ELEMENT_RESULT__ELEMENT:
				// Called from the element's side during a move; using basicSetElement avoids
				// calling back into the element a second time.
				return basicSetElement(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RunPackage.ARRAY_ELEMENT_RESULT__INDEX:
				return getIndex();
			case RunPackage.ARRAY_ELEMENT_RESULT__TYPE_NAME:
				return getTypeName();
			case RunPackage.ARRAY_ELEMENT_RESULT__ELEMENT:
				return getElement();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RunPackage.ARRAY_ELEMENT_RESULT__INDEX:
				setIndex((Integer)newValue);
				return;
			case RunPackage.ARRAY_ELEMENT_RESULT__TYPE_NAME:
				setTypeName((String)newValue);
				return;
			case RunPackage.ARRAY_ELEMENT_RESULT__ELEMENT:
				// Goes through setElement so that reflective writes keep containment consistent.
				setElement((AbstractVariableResult)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RunPackage.ARRAY_ELEMENT_RESULT__INDEX:
				setIndex((Integer)null);
				return;
			case RunPackage.ARRAY_ELEMENT_RESULT__TYPE_NAME:
				setTypeName((String)null);
				return;
			case RunPackage.ARRAY_ELEMENT_RESULT__ELEMENT:
				// Unset detaches the current element and leaves it with no container.
				setElement((AbstractVariableResult)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Each feature counts as set only when its field is non-null.
		switch (featureID) {
			case RunPackage.ARRAY_ELEMENT_RESULT__INDEX:
				return index != null;
			case RunPackage.ARRAY_ELEMENT_RESULT__TYPE_NAME:
				return typeName != null;
			case RunPackage.ARRAY_ELEMENT_RESULT__ELEMENT:
				return element != null;
		}
		return super.eIsSet(featureID);
	}
}
