/*
 * Models a WSDL alias: the Wsdl it names, the web services listed under it and a last known
 * timestamp, all kept in EMF's reflective store and reached by eGet and eSet on the package's
 * feature literals. The resource proxy path is not stored but derived from the Wsdl each time it
 * is asked for.
 */
package com.ibm.rational.ttt.ustc.core.model.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;
import com.ibm.rational.ttt.ustc.core.model.WebService;
import com.ibm.rational.ttt.ustc.core.model.WsdlAlias;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/** The implementation of {@link WsdlAlias}. */
public class WsdlAliasImpl extends MinimalEObjectImpl.Container implements WsdlAlias {
	@Override
	protected EClass eStaticClass() {
		return UstcModelPackage.Literals.WSDL_ALIAS;
	}

	/** The features are kept by EMF's reflective store. */
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	public Wsdl getWsdl() {
		return (Wsdl) eGet(UstcModelPackage.Literals.WSDL_ALIAS__WSDL, true);
	}

	public void setWsdl(Wsdl value) {
		eSet(UstcModelPackage.Literals.WSDL_ALIAS__WSDL, value);
	}

	@SuppressWarnings("unchecked")
	public EList<WebService> getServices() {
		// Returns the store's own many-valued list, so callers add and remove services through it;
		// there is no setter.
		return (EList<WebService>) eGet(UstcModelPackage.Literals.WSDL_ALIAS__SERVICES, true);
	}

	public long getLastKnownTimestamp() {
		return (Long) eGet(UstcModelPackage.Literals.WSDL_ALIAS__LAST_KNOWN_TIMESTAMP, true);
	}

	public void setLastKnownTimestamp(long value) {
		eSet(UstcModelPackage.Literals.WSDL_ALIAS__LAST_KNOWN_TIMESTAMP, value);
	}
	public String getResourceProxyPath() {
		// Yields null when no Wsdl is set or the Wsdl has no resource proxy, and otherwise the
		// proxy's portable path.
		return getWsdl() == null || getWsdl().getResourceProxy() == null ? null : getWsdl().getResourceProxy().getPortablePath();
	}
}
