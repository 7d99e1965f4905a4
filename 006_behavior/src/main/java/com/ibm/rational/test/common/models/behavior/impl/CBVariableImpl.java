/*
 * Model object for a variable that owns one definition, a name-value pair, and a list of field
 * values, both held in fields as containment features. setVariableDef keeps the containment links
 * right on both sides and sends all resulting notifications as one chain. The reflective overrides
 * route the two features here and the rest to the block superclass. findField and getFieldValue
 * look values up by field name in the owned list.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.common.models.behavior.CBVariable;
import com.ibm.rational.test.common.models.behavior.CBVariableFieldValue;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class CBVariableImpl extends CBBlockImpl implements CBVariable {
	protected CBNameValuePair variableDef;
	protected EList<CBVariableFieldValue> fieldValues;

	public CBVariableImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_VARIABLE;
	}

	public CBNameValuePair getVariableDef() {
		return variableDef;
	}

	/**
	 * Stores the reference and adds its notification to the chain the caller passes, or starts a
	 * new chain when that is null. It touches no container links, which is why eInverseRemove can
	 * use it to clear the field.
	 */
	public NotificationChain basicSetVariableDef(CBNameValuePair newValue, NotificationChain msgs) {
		CBNameValuePair old = variableDef;
		variableDef = newValue;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, BehaviorPackage.Literals.CB_VARIABLE__VARIABLE_DEF, old, newValue);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setVariableDef(CBNameValuePair newValue) {
		// This is an identity check: passing the same object again only sends a notification whose
		// old and new values are equal.
		if (newValue != variableDef) {
			int id = eClass().getFeatureID(BehaviorPackage.Literals.CB_VARIABLE__VARIABLE_DEF);
			NotificationChain msgs = null;
			// The offset below EOPPOSITE_FEATURE_BASE marks a containment with no opposite
			// reference. The old definition drops this object as its container, and the new one
			// records it after leaving any previous container.
			if (variableDef != null)
				msgs = ((InternalEObject) variableDef).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - id, null, msgs);
			if (newValue != null)
				msgs = ((InternalEObject) newValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - id, null, msgs);
			msgs = basicSetVariableDef(newValue, msgs);
			// All notifications gathered above are sent together, only after the field has
			// changed.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, BehaviorPackage.Literals.CB_VARIABLE__VARIABLE_DEF, newValue, newValue));
	}

	public EList<CBVariableFieldValue> getFieldValues() {
		if (fieldValues == null) {
			fieldValues = new EObjectContainmentEList<CBVariableFieldValue>(CBVariableFieldValue.class, this, eClass().getFeatureID(BehaviorPackage.Literals.CB_VARIABLE__FIELD_VALUES));
		}
		return fieldValues;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_VARIABLE__VARIABLE_DEF)
			return getVariableDef();
		if (f == BehaviorPackage.Literals.CB_VARIABLE__FIELD_VALUES)
			return getFieldValues();
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_VARIABLE__VARIABLE_DEF) {
			setVariableDef((CBNameValuePair) newValue);
			return;
		}
		if (f == BehaviorPackage.Literals.CB_VARIABLE__FIELD_VALUES) {
			getFieldValues().clear();
			getFieldValues().addAll((Collection<? extends CBVariableFieldValue>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_VARIABLE__VARIABLE_DEF) {
			setVariableDef(null);
			return;
		}
		if (f == BehaviorPackage.Literals.CB_VARIABLE__FIELD_VALUES) {
			getFieldValues().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_VARIABLE__VARIABLE_DEF)
			return variableDef != null;
		if (f == BehaviorPackage.Literals.CB_VARIABLE__FIELD_VALUES)
			return fieldValues != null && !fieldValues.isEmpty();
		return super.eIsSet(featureID);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		// Called when the definition is moved to another container; the field is cleared without
		// calling back into the definition.
		if (f == BehaviorPackage.Literals.CB_VARIABLE__VARIABLE_DEF)
			return basicSetVariableDef(null, msgs);
		if (f == BehaviorPackage.Literals.CB_VARIABLE__FIELD_VALUES)
			return ((InternalEList<?>) getFieldValues()).basicRemove(otherEnd, msgs);
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public CBVariableFieldValue findField(String fieldName) {
		for (CBVariableFieldValue v : getFieldValues()) {
			// Returns the first match in list order. A null name matches nothing, and the lookup
			// also creates the list if it does not exist yet.
			if (fieldName != null && fieldName.equals(v.getFieldName()))
				return v;
		}
		return null;
	}

	public boolean isUserDefinedVariable() {
		String def = variableDef == null ? null : variableDef.getName();
		// Compares the definition's name with two fixed names. A definition named Simple Variable
		// gives false, while a variable with no definition or a null name gives true.
		return !"Server Connection".equals(def) && !"Simple Variable".equals(def); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Object getFieldValue(String fieldName) {
		CBVariableFieldValue v = findField(fieldName);
		// Returns null both when no field has that name and when the field's value itself is null.
		return v == null ? null : v.getFieldValue();
	}

	/** Nothing is kept elsewhere for a removed variable; its field values clean up after themselves. */
	public void processRemoval(CBTest fromTest) {
	}
}
