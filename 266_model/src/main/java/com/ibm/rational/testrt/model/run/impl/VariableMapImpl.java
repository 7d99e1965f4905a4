/*
 * Serves as one entry of a string-keyed map of variable results, stored as a model object in its
 * parent's containment list. The key is a plain attribute; the value is contained by the entry, so
 * setTypedValue moves containment and batches the notifications for both sides. A hash derived
 * from the key is cached for the map's lookups, and getEMap locates the enclosing map through the
 * entry's container and containment feature.
 */
package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.run.AbstractVariableResult;
import com.ibm.rational.testrt.model.run.RunPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class VariableMapImpl extends EObjectImpl implements BasicEMap.Entry<String, AbstractVariableResult> {

	protected String key;

	protected AbstractVariableResult value;

	protected VariableMapImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RunPackage.Literals.VARIABLE_MAP;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String newKey) {
		String oldKey = key;
		key = newKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.VARIABLE_MAP__KEY, oldKey, key));
	}

	public AbstractVariableResult getValue() {
		return value;
	}

	/**
	 * Records the new value and adds its SET notification to the chain, starting the chain when
	 * msgs is null. It leaves the value's container alone and does not dispatch.
	 */
	public NotificationChain basicSetValue(AbstractVariableResult newValue, NotificationChain msgs) {
		AbstractVariableResult oldValue = value;
		value = newValue;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, RunPackage.VARIABLE_MAP__VALUE, oldValue, newValue);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * For a different value, the old one is detached first, then the new one is attached, which
	 * also removes it from any earlier container. The field is assigned last, and all
	 * notifications are dispatched together. EOPPOSITE_FEATURE_BASE minus the feature ID denotes a
	 * containment with no opposite reference. Setting the current value again only emits a SET
	 * with equal old and new values.
	 */
	public void setTypedValue(AbstractVariableResult newValue) {
		if (newValue != value) {
			NotificationChain msgs = null;
			if (value != null)
				msgs = ((InternalEObject)value).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - RunPackage.VARIABLE_MAP__VALUE, null, msgs);
			if (newValue != null)
				msgs = ((InternalEObject)newValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - RunPackage.VARIABLE_MAP__VALUE, null, msgs);
			msgs = basicSetValue(newValue, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.VARIABLE_MAP__VALUE, newValue, newValue));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case RunPackage.VARIABLE_MAP__VALUE:
				// Runs when the contained value moves to another container, and clears the field
				// without calling back into it.
				return basicSetValue(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RunPackage.VARIABLE_MAP__KEY:
				return getKey();
			case RunPackage.VARIABLE_MAP__VALUE:
				return getValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RunPackage.VARIABLE_MAP__KEY:
				setKey((String)newValue);
				return;
			case RunPackage.VARIABLE_MAP__VALUE:
				setTypedValue((AbstractVariableResult)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RunPackage.VARIABLE_MAP__KEY:
				setKey((String)null);
				return;
			case RunPackage.VARIABLE_MAP__VALUE:
				setTypedValue((AbstractVariableResult)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RunPackage.VARIABLE_MAP__KEY:
				return key != null;
			case RunPackage.VARIABLE_MAP__VALUE:
				return value != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Holds the key's cached hash, with -1 meaning not yet computed and a null key hashing to 0. A
	 * later setKey does not reset it, and setHash lets the owning map store a hash directly. A key
	 * whose hashCode is -1 is hashed anew each time.
	 */
	protected int hash = -1;

	public int getHash() {
		if (hash == -1) {
			Object theKey = getKey();
			hash = (theKey == null ? 0 : theKey.hashCode());
		}
		return hash;
	}

	public void setHash(int hash) {
		this.hash = hash;
	}

	/**
	 * Returns the previous value per the Map.Entry contract, and applies the change through
	 * setTypedValue so containment stays consistent.
	 */
	public AbstractVariableResult setValue(AbstractVariableResult value) {
		AbstractVariableResult oldValue = getValue();
		setTypedValue(value);
		return oldValue;
	}

	@SuppressWarnings("unchecked")
	public EMap<String, AbstractVariableResult> getEMap() {
		EObject container = eContainer();
		return container == null ? null : (EMap<String, AbstractVariableResult>)container.eGet(eContainmentFeature());
	}
}
