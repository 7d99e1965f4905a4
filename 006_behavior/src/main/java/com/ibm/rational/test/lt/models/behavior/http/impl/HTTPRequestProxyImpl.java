/*
 * Implements the EMF model object for a proxy that stands for an HTTP request and exposes one
 * reflective feature, href. eGet, eSet, eUnset and eIsSet handle href directly and send every
 * other feature to the dynamic fallbacks.
 */
package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestProxy;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.ProxyElementImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

public class HTTPRequestProxyImpl extends ProxyElementImpl implements HTTPRequestProxy {

	protected HTTPRequestProxyImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return HttpPackage.eINSTANCE.getHTTPRequestProxy();
	}

	public Object eGet(final EStructuralFeature eFeature, final boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case HttpPackage.HTTP_REQUEST_PROXY__HREF:
				return getHref();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(final EStructuralFeature eFeature, final Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case HttpPackage.HTTP_REQUEST_PROXY__HREF:
				// A newValue that is not a String fails this cast.
				setHref((String)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(final EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case HttpPackage.HTTP_REQUEST_PROXY__HREF:
				// Unsetting stores HREF_EDEFAULT through setHref.
				setHref(HREF_EDEFAULT);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(final EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case HttpPackage.HTTP_REQUEST_PROXY__HREF:
				// The href feature counts as set whenever it differs from HREF_EDEFAULT, and a
				// null on either side is handled.
				return HREF_EDEFAULT == null ? href != null : !HREF_EDEFAULT.equals(href);
		}
		return eDynamicIsSet(eFeature);
	}
}
