/*
 * Represents a struct-shaped variable result whose member results sit in an owned list of variable
 * results. The list is created lazily as a containment list, so each field added to it gets this
 * struct as its container. The class extends the generic variable-result implementation, and its
 * reflective methods handle only the fields feature ID, passing every other ID to that superclass.
 */
package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.run.AbstractVariableResult;
import com.ibm.rational.testrt.model.run.RunPackage;
import com.ibm.rational.testrt.model.run.StructResult;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class StructResultImpl extends AbstractVariableResultImpl implements StructResult {

	protected org.eclipse.emf.common.util.EList<AbstractVariableResult> fields;

	protected StructResultImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RunPackage.Literals.STRUCT_RESULT;
	}

	public org.eclipse.emf.common.util.EList<AbstractVariableResult> getFields() {
		if (fields == null) {
			fields = new EObjectContainmentEList<AbstractVariableResult>(AbstractVariableResult.class, this, RunPackage.STRUCT_RESULT__FIELDS);
		}
		return fields;
	}

	/**
	 * A different list is copied in after the current contents are cleared, and null only clears.
	 * Passing the current list itself only triggers a SET notification, because clearing it first
	 * would empty it before the copy.
	 */
	public void setFields(org.eclipse.emf.common.util.EList<AbstractVariableResult> newFields) {
		if (newFields != fields) {
			getFields().clear();
			if (newFields != null)
				getFields().addAll(newFields);
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.STRUCT_RESULT__FIELDS, newFields, newFields));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case RunPackage.STRUCT_RESULT__FIELDS:
				// Lets a field leave this list when another container takes it, without calling
				// back into the field.
				return ((InternalEList<?>)getFields()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RunPackage.STRUCT_RESULT__FIELDS:
				return getFields();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RunPackage.STRUCT_RESULT__FIELDS:
				setFields((org.eclipse.emf.common.util.EList<AbstractVariableResult>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RunPackage.STRUCT_RESULT__FIELDS:
				// Clears the list. Because eIsSet treats an empty list as unset, the feature then
				// reads as unset even though the list object is still there.
				setFields((org.eclipse.emf.common.util.EList<AbstractVariableResult>)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RunPackage.STRUCT_RESULT__FIELDS:
				return fields != null && !fields.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
