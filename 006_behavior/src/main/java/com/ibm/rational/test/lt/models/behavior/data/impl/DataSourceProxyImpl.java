/*
 * EMF implementation of a proxy element for a data source that carries only the inherited href
 * string, which names its target by id. Reflective get, set, unset and is-set route local feature
 * ID 0 to href and hand all other features to the dynamic fallbacks.
 */
package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceProxy;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.ProxyElementImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Source Proxy</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.DataSourceProxyImpl#getHref <em>Href</em>}</li>
 * </ul>
 * </p>
 */
public class DataSourceProxyImpl extends ProxyElementImpl implements
		DataSourceProxy {

	protected DataSourceProxyImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DataPackage.eINSTANCE.getDataSourceProxy();
	}

  public Object eGet(EStructuralFeature eFeature, boolean resolve)
  {
    switch (eDerivedStructuralFeatureID(eFeature))
    {
      case 0:
        return getHref();
    }
    return eDynamicGet(eFeature, resolve);
  }

  public void eSet(EStructuralFeature eFeature, Object newValue)
  {
    switch (eDerivedStructuralFeatureID(eFeature))
    {
      case 0:
        // Because of the cast, a non-String value for href fails here with a ClassCastException
        // instead of being stored.
        setHref((String)newValue);
        return;
    }
    eDynamicSet(eFeature, newValue);
  }

  public void eUnset(EStructuralFeature eFeature)
  {
    switch (eDerivedStructuralFeatureID(eFeature))
    {
      case 0:
        setHref(HREF_EDEFAULT);
        return;
    }
    eDynamicUnset(eFeature);
  }

  public boolean eIsSet(EStructuralFeature eFeature)
  {
    switch (eDerivedStructuralFeatureID(eFeature))
    {
      case 0:
        // Compared against HREF_EDEFAULT so that after eUnset, which writes the default back, the
        // feature reads as not set.
        return HREF_EDEFAULT == null ? href != null : !HREF_EDEFAULT.equals(href);
    }
    return eDynamicIsSet(eFeature);
  }

} //DataSourceProxyImpl
