/*
 * EMF implementation of a proxy element whose only own feature is the inherited href string;
 * DataSourceImpl.addReference creates one for each consumer, sets href to that consumer's id and
 * keeps it in its consumers proxy list. The four reflective methods map local feature ID 0 to href
 * and pass every other feature to the dynamic-feature fallbacks.
 */
package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumerProxy;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.ProxyElementImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Consumer Proxy</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.DataSourceConsumerProxyImpl#getHref <em>Href</em>}</li>
 * </ul>
 * </p>
 */
public class DataSourceConsumerProxyImpl extends ProxyElementImpl implements
		DataSourceConsumerProxy {

	protected DataSourceConsumerProxyImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DataPackage.eINSTANCE.getDataSourceConsumerProxy();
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
        // Unset writes the default value back rather than null, so eIsSet reports false
        // afterwards.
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
        // href counts as set only when it differs from HREF_EDEFAULT; with a null default, any
        // non-null href counts as set.
        return HREF_EDEFAULT == null ? href != null : !HREF_EDEFAULT.equals(href);
    }
    return eDynamicIsSet(eFeature);
  }

} //DataSourceConsumerProxyImpl
