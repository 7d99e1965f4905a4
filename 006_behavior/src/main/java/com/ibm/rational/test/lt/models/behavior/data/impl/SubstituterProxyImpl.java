/*
 * Gives the substituter-proxy model object its class from DataPackage and routes reflective get,
 * set, unset and is-set calls for feature ID 0 to the href accessors. Every other feature goes to
 * EMF's dynamic-feature handling.
 */
package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterProxy;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.ProxyElementImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

public class SubstituterProxyImpl extends ProxyElementImpl implements SubstituterProxy {

    protected SubstituterProxyImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return DataPackage.eINSTANCE.getSubstituterProxy();
    }

    @Override
    public Object eGet(EStructuralFeature feature, boolean resolve) {
        // Feature ID 0 is resolved relative to this object's class; any other ID drops through to
        // eDynamicGet.
        switch(eDerivedStructuralFeatureID(feature))
        {
            case 0:
                return getHref();
        }
        return eDynamicGet(feature, resolve);
    }

    @Override
    public void eSet(EStructuralFeature feature, Object newValue) {
        switch(eDerivedStructuralFeatureID(feature))
        {
            case 0:
                setHref((String)newValue);
                return;
        }
        eDynamicSet(feature, newValue);
    }

    @Override
    public void eUnset(EStructuralFeature feature) {
        switch(eDerivedStructuralFeatureID(feature))
        {
            case 0:
                // Unsetting restores HREF_EDEFAULT through the setter rather than by clearing the
                // field directly.
                setHref(HREF_EDEFAULT);
                return;
        }
        eDynamicUnset(feature);
    }

    @Override
    public boolean eIsSet(EStructuralFeature feature) {
        switch(eDerivedStructuralFeatureID(feature))
        {
            case 0:
                // With a null default, href counts as set whenever it is non-null; otherwise it
                // counts as set only when it differs from the default, so "a" against a default of
                // "a" reports false.
                if (HREF_EDEFAULT == null)
                    return href != null;
                return !HREF_EDEFAULT.equals(href);
        }
        return eDynamicIsSet(feature);
    }

}
