/*
 * Holds the single string feature of an HTTP header model object and exposes it two ways: through
 * the typed getValue/setValue pair, and through the reflective eGet, eSet, eUnset and eIsSet
 * methods, which switch on HttpPackage.HTTP_HEADER__VALUE. Any other feature is passed on to the
 * dynamic handlers. Every path that writes the field goes through setValue, so listeners are
 * notified when eNotificationRequired is true.
 */
package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.lt.models.behavior.http.HTTPHeader;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public abstract class HTTPHeaderImpl extends HTTPBlockImpl implements HTTPHeader {
	/**
	 * A null default means the feature counts as unset exactly when value is null, and eUnset puts
	 * null back.
	 */
	protected static final String VALUE_EDEFAULT = null;

	protected String value = VALUE_EDEFAULT;

	protected HTTPHeaderImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return HttpPackage.eINSTANCE.getHTTPHeader();
	}

	public String getValue() {
		return value;
	}

	public void setValue(String newValue) {
		String oldValue = value;
		value = newValue;
		// Notifies after assigning, with old and new values, and does not check for a real change,
		// so setting an equal string still notifies.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_HEADER__VALUE, oldValue, value));
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case HttpPackage.HTTP_HEADER__VALUE:
				return getValue();
		}
		// Feature IDs other than the header value are handed to eDynamicGet; eSet, eUnset and
		// eIsSet below follow the same pattern.
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case HttpPackage.HTTP_HEADER__VALUE:
				setValue((String)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case HttpPackage.HTTP_HEADER__VALUE:
				setValue(VALUE_EDEFAULT);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case HttpPackage.HTTP_HEADER__VALUE:
				// With a null default this reduces to value != null; the equals branch is only
				// taken for a non-null default.
				return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
		}
		return eDynamicIsSet(eFeature);
	}

	public String toString() {
		// A proxy prints only the superclass text, without the value.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (value: ");
		result.append(value);
		result.append(')');
		return result.toString();
	}
} // HTTPHeaderImpl
