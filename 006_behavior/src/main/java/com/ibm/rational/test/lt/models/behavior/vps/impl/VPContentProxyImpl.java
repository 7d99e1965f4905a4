/*
 * Stands in for a VP Content element inside a VP string's content-VPs proxy containment list, and
 * carries only the inherited href feature. The four reflective methods map feature 0 to the href
 * accessors and hand every other feature ID to EMF's dynamic handlers.
 */
package com.ibm.rational.test.lt.models.behavior.vps.impl;

import com.ibm.rational.test.lt.models.behavior.lttest.impl.ProxyElementImpl;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentProxy;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * An implementation of the model object '<em><b>VP Content Proxy</b></em>'.
 * 
 */
public class VPContentProxyImpl extends ProxyElementImpl implements VPContentProxy {
	protected VPContentProxyImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return VpsPackage.eINSTANCE.getVPContentProxy();
	}

	/**
	 * Feature 0 is href; the resolve flag matters only for features passed on to eDynamicGet.
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			return getHref();
		}
		return eDynamicGet(eFeature, resolve);
	}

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
			setHref(HREF_EDEFAULT);
			return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			// Null-aware test against the default: with a null default, any non-null href, even an
			// empty string, counts as set.
			return HREF_EDEFAULT == null ? href != null : !HREF_EDEFAULT.equals(href);
		}
		return eDynamicIsSet(eFeature);
	}

} //VPContentProxyImpl
