/*
 * Variable result for an array, storing a nullable size and a lazily created containment list of
 * element results. setElements replaces the list contents. The reflective methods map both
 * features and pass other ids to AbstractVariableResultImpl, and eInverseRemove keeps the list in
 * step when an element moves elsewhere. Nothing here ties size to the number of elements; the two
 * are set independently.
 */
package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.run.ArrayElementResult;
import com.ibm.rational.testrt.model.run.ArrayResult;
import com.ibm.rational.testrt.model.run.RunPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class ArrayResultImpl extends AbstractVariableResultImpl implements ArrayResult {

	protected Integer size;

	/**
	 * Null until getElements first runs; eIsSet checks the field so that testing does not build
	 * the list.
	 */
	protected org.eclipse.emf.common.util.EList<ArrayElementResult> elements;

	protected ArrayResultImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RunPackage.Literals.ARRAY_RESULT;
	}

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer newSize) {
		Integer oldSize = size;
		size = newSize;
		// The size is stored as given, with no check against the element count.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.ARRAY_RESULT__SIZE, oldSize, size));
	}

	public org.eclipse.emf.common.util.EList<ArrayElementResult> getElements() {
		if (elements == null) {
			// Containment list: each added element gets this result as its container and leaves
			// its previous one.
			elements = new EObjectContainmentEList<ArrayElementResult>(ArrayElementResult.class, this, RunPackage.ARRAY_RESULT__ELEMENTS);
		}
		return elements;
	}

	public void setElements(org.eclipse.emf.common.util.EList<ArrayElementResult> newElements) {
		// Passing the live list itself only sends a touch notification, because clearing it first
		// would empty the source.
		if (newElements != elements) {
			// Any other list is copied in after clearing, and a null argument just empties the
			// list. Because the list is a containment list, elements added from another
			// containment list move out of that list.
			getElements().clear();
			if (newElements != null)
				getElements().addAll(newElements);
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.ARRAY_RESULT__ELEMENTS, newElements, newElements));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case RunPackage.ARRAY_RESULT__ELEMENTS:
				// Removes the element without calling back into it, since it is already being
				// detached.
				return ((InternalEList<?>)getElements()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RunPackage.ARRAY_RESULT__SIZE:
				return getSize();
			case RunPackage.ARRAY_RESULT__ELEMENTS:
				return getElements();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RunPackage.ARRAY_RESULT__SIZE:
				setSize((Integer)newValue);
				return;
			case RunPackage.ARRAY_RESULT__ELEMENTS:
				setElements((org.eclipse.emf.common.util.EList<ArrayElementResult>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RunPackage.ARRAY_RESULT__SIZE:
				setSize((Integer)null);
				return;
			case RunPackage.ARRAY_RESULT__ELEMENTS:
				// Unset empties the list through setElements(null) and keeps the list object.
				setElements((org.eclipse.emf.common.util.EList<ArrayElementResult>)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RunPackage.ARRAY_RESULT__SIZE:
				return size != null;
			case RunPackage.ARRAY_RESULT__ELEMENTS:
				// An empty list is reported as unset, the same as a list that was never created.
				return elements != null && !elements.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
