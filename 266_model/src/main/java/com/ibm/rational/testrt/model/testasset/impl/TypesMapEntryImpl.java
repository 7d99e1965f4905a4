/*
 * Map entry pairing a String key with a list of Type references, for use inside an EMF EMap. The
 * value list resolves proxies but does not own its elements, so adding a Type here leaves its
 * container unchanged. The key's hash is cached on first use, and getEMap finds the owning map
 * through the containing object's containment feature.
 */
package com.ibm.rational.testrt.model.testasset.impl;

import com.ibm.rational.testrt.model.testasset.TestassetPackage;
import com.ibm.rational.testrt.model.testasset.Type;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

public class TypesMapEntryImpl extends EObjectImpl implements BasicEMap.Entry<String, EList<Type>> {

	protected String key;

	protected EList<Type> value;

	protected TypesMapEntryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestassetPackage.Literals.TYPES_MAP_ENTRY;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String newKey) {
		String oldKey = key;
		key = newKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestassetPackage.TYPES_MAP_ENTRY__KEY, oldKey, key));
	}

	public EList<Type> getValue() {
		if (value == null) {
			// Lazily created non-containment list whose proxy elements are resolved when read.
			value = new EObjectResolvingEList<Type>(Type.class, this, TestassetPackage.TYPES_MAP_ENTRY__VALUE);
		}
		return value;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestassetPackage.TYPES_MAP_ENTRY__KEY:
				return getKey();
			case TestassetPackage.TYPES_MAP_ENTRY__VALUE:
				return getValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestassetPackage.TYPES_MAP_ENTRY__KEY:
				setKey((String)newValue);
				return;
			case TestassetPackage.TYPES_MAP_ENTRY__VALUE:
				getValue().clear();
				getValue().addAll((java.util.Collection<? extends Type>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestassetPackage.TYPES_MAP_ENTRY__KEY:
				setKey((String)null);
				return;
			case TestassetPackage.TYPES_MAP_ENTRY__VALUE:
				getValue().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestassetPackage.TYPES_MAP_ENTRY__KEY:
				return key != null;
			case TestassetPackage.TYPES_MAP_ENTRY__VALUE:
				return value != null && !value.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * -1 marks the hash as not yet computed; setHash can supply a value directly.
	 */
	protected int hash = -1;

	public int getHash() {
		// Computed from the key on demand, with a null key hashing to 0. A key whose hashCode is
		// itself -1 is recomputed on every call because it matches the marker.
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
	 * Copies the elements of value into the existing list rather than storing value itself. The
	 * returned oldValue is that same list, so after the call it holds the new elements.
	 */
	public EList<Type> setValue(EList<Type> value) {
		EList<Type> oldValue = getValue();
		getValue().clear();
		getValue().addAll(value);
		return oldValue;
	}

	@SuppressWarnings("unchecked")
	public EMap<String, EList<Type>> getEMap() {
		EObject container = eContainer();
		return container == null ? null : (EMap<String, EList<Type>>)container.eGet(eContainmentFeature());
	}
}
