/*
 * Proxy element kept in ArbitraryImpl's contained inputs-proxy list, where it holds one input data
 * source's id as its inherited href. ArbitraryImpl creates it through DataFactory and compares
 * hrefs with source ids to find or remove inputs. The reflective methods route feature ID 0 to
 * getHref and setHref and pass any other ID to the dynamic handlers.
 */
package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.lt.models.behavior.data.ArbitraryInputProxy;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.ProxyElementImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

public class ArbitraryInputProxyImpl extends ProxyElementImpl implements ArbitraryInputProxy {

	protected ArbitraryInputProxyImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DataPackage.eINSTANCE.getArbitraryInputProxy();
	}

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
				setHref((String)newValue);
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

	/**
	 * href counts as set when it differs from HREF_EDEFAULT, using a null-aware comparison.
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return HREF_EDEFAULT == null ? href != null : !HREF_EDEFAULT.equals(href);
		}
		return eDynamicIsSet(eFeature);
	}
}
