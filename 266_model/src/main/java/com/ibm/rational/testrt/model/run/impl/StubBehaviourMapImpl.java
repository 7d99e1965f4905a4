/*
 * Serves as one entry of a string-keyed map whose values are stub behavior results. The entry is
 * itself a model object, so the map can be held in a containment list of its parent. The key is a
 * plain attribute, but the value is contained by the entry, so setTypedValue updates both sides of
 * that containment and batches the resulting notifications. A hash of the key is cached for the
 * map's lookups, and getEMap finds the enclosing map through the entry's container and containment
 * feature.
 */
package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.run.RunPackage;
import com.ibm.rational.testrt.model.run.StubBehaviorResult;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class StubBehaviourMapImpl extends EObjectImpl implements BasicEMap.Entry<String, StubBehaviorResult> {

	protected String key;

	protected StubBehaviorResult value;

	protected StubBehaviourMapImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RunPackage.Literals.STUB_BEHAVIOUR_MAP;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String newKey) {
		String oldKey = key;
		key = newKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.STUB_BEHAVIOUR_MAP__KEY, oldKey, key));
	}

	public StubBehaviorResult getValue() {
		return value;
	}

	/**
	 * Only assigns the field and appends the SET notification to the chain, using the notification
	 * as the chain when msgs is null. It leaves the value's container alone, and the caller
	 * dispatches the chain.
	 */
	public NotificationChain basicSetValue(StubBehaviorResult newValue, NotificationChain msgs) {
		StubBehaviorResult oldValue = value;
		value = newValue;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, RunPackage.STUB_BEHAVIOUR_MAP__VALUE, oldValue, newValue);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * When the value changes, the old value is detached from this entry and the new one is
	 * attached, which also removes it from any previous container. The field is then set, and all
	 * queued notifications go out in one dispatch. EOPPOSITE_FEATURE_BASE minus the feature ID
	 * marks a containment that has no opposite reference. Assigning the same value again only
	 * emits a SET with equal old and new values.
	 */
	public void setTypedValue(StubBehaviorResult newValue) {
		if (newValue != value) {
			NotificationChain msgs = null;
			if (value != null)
				msgs = ((InternalEObject)value).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - RunPackage.STUB_BEHAVIOUR_MAP__VALUE, null, msgs);
			if (newValue != null)
				msgs = ((InternalEObject)newValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - RunPackage.STUB_BEHAVIOUR_MAP__VALUE, null, msgs);
			msgs = basicSetValue(newValue, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.STUB_BEHAVIOUR_MAP__VALUE, newValue, newValue));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case RunPackage.STUB_BEHAVIOUR_MAP__VALUE:
				// Runs when the contained value is moved elsewhere. It clears the field without
				// calling back into the value.
				return basicSetValue(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RunPackage.STUB_BEHAVIOUR_MAP__KEY:
				return getKey();
			case RunPackage.STUB_BEHAVIOUR_MAP__VALUE:
				return getValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RunPackage.STUB_BEHAVIOUR_MAP__KEY:
				setKey((String)newValue);
				return;
			case RunPackage.STUB_BEHAVIOUR_MAP__VALUE:
				setTypedValue((StubBehaviorResult)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RunPackage.STUB_BEHAVIOUR_MAP__KEY:
				setKey((String)null);
				return;
			case RunPackage.STUB_BEHAVIOUR_MAP__VALUE:
				setTypedValue((StubBehaviorResult)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RunPackage.STUB_BEHAVIOUR_MAP__KEY:
				return key != null;
			case RunPackage.STUB_BEHAVIOUR_MAP__VALUE:
				return value != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Caches the key's hash, with -1 meaning not computed; a null key hashes to 0. Changing the
	 * key later does not reset the cache, and the owning map can store a hash through setHash. A
	 * key whose hashCode is exactly -1 is hashed again on every call.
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
	 * Follows the Map.Entry contract by returning the previous value, while routing the change
	 * through the containment-aware setter.
	 */
	public StubBehaviorResult setValue(StubBehaviorResult value) {
		StubBehaviorResult oldValue = getValue();
		setTypedValue(value);
		return oldValue;
	}

	@SuppressWarnings("unchecked")
	public EMap<String, StubBehaviorResult> getEMap() {
		EObject container = eContainer();
		return container == null ? null : (EMap<String, StubBehaviorResult>)container.eGet(eContainmentFeature());
	}
}
