/*
 * Stands in for a VP String inside a content VP's strings-proxy containment list. VPContentImpl
 * creates these in createProxy and resolves them back to strings on the first call to getStrings.
 * Reflective access covers only the inherited href, feature 0.
 */
package com.ibm.rational.test.lt.models.behavior.vps.impl;

import com.ibm.rational.test.lt.models.behavior.lttest.impl.ProxyElementImpl;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * An implementation of the model object '<em><b>VP String Proxy</b></em>'.
 * 
 */
public class VPStringProxyImpl extends ProxyElementImpl implements VPStringProxy {
	protected VPStringProxyImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return VpsPackage.eINSTANCE.getVPStringProxy();
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			return getHref();
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * A non-String value for feature 0 fails the cast with a ClassCastException before setHref
	 * runs.
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			setHref((String) newValue);
			return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			// Unsetting goes through setHref rather than the field, so it behaves as an ordinary
			// set to the default.
			setHref(HREF_EDEFAULT);
			return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			return HREF_EDEFAULT == null ? href != null : !HREF_EDEFAULT.equals(href);
		}
		return eDynamicIsSet(eFeature);
	}

} //VPStringProxyImpl
