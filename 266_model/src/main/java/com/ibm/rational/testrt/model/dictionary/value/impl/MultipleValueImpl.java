/*
 * Dictionary value that owns an ordered list of classic values through an EMF containment list.
 * getChildren creates the list on first access. The reflective eGet, eSet, eUnset and eIsSet route
 * the children feature to that list and pass every other feature id up the class chain, where the
 * inherited id is handled. EMF calls eInverseRemove when a child moves to another container, which
 * keeps this list in step.
 */
package com.ibm.rational.testrt.model.dictionary.value.impl;

import com.ibm.rational.testrt.model.dictionary.value.ClassicValue;
import com.ibm.rational.testrt.model.dictionary.value.MultipleValue;
import com.ibm.rational.testrt.model.dictionary.value.ValuePackage;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class MultipleValueImpl extends DictionaryValueImpl implements MultipleValue {

	/**
	 * Null until getChildren first runs; eIsSet reads the field directly so that checking does not
	 * create the list.
	 */
	protected EList<ClassicValue> children;

	protected MultipleValueImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ValuePackage.Literals.MULTIPLE_VALUE;
	}

	public EList<ClassicValue> getChildren() {
		if (children == null) {
			// The containment list makes this object the container of each added child, and adding
			// a child already held elsewhere removes it from its old container first.
			children = new EObjectContainmentEList<ClassicValue>(ClassicValue.class, this, ValuePackage.MULTIPLE_VALUE__CHILDREN);
		}
		return children;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ValuePackage.MULTIPLE_VALUE__CHILDREN:
				// basicRemove drops the child without calling back into it, because the child is
				// already being detached.
				return ((InternalEList<?>)getChildren()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ValuePackage.MULTIPLE_VALUE__CHILDREN:
				return getChildren();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ValuePackage.MULTIPLE_VALUE__CHILDREN:
				// Replace semantics: the list is emptied before the new collection is copied in,
				// so eSet with [a, b] on a list holding [c] leaves [a, b], and c loses its
				// container.
				getChildren().clear();
				getChildren().addAll((java.util.Collection<? extends ClassicValue>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ValuePackage.MULTIPLE_VALUE__CHILDREN:
				getChildren().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ValuePackage.MULTIPLE_VALUE__CHILDREN:
				// An empty list counts as unset, so clearing the children makes the feature read
				// as unset, just as if the list had never been built.
				return children != null && !children.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
