/*
 * Implements a WADL alias: a resource proxy path, the WADL services it owns and a last-known
 * timestamp, each reached through eGet and eSet with the package's literals.
 */
package com.ibm.rational.ttt.ustc.core.model.impl;

import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;
import com.ibm.rational.ttt.ustc.core.model.WadlAlias;
import com.ibm.rational.ttt.ustc.core.model.WadlService;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/** The implementation of {@link WadlAlias}. */
public class WadlAliasImpl extends MinimalEObjectImpl.Container implements WadlAlias {
	@Override
	protected EClass eStaticClass() {
		return UstcModelPackage.Literals.WADL_ALIAS;
	}

	/** The features are kept by EMF's reflective store. */
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getResourceProxyPath() {
		return (String) eGet(UstcModelPackage.Literals.WADL_ALIAS__RESOURCE_PROXY_PATH, true);
	}

	public void setResourceProxyPath(String value) {
		eSet(UstcModelPackage.Literals.WADL_ALIAS__RESOURCE_PROXY_PATH, value);
	}

	@SuppressWarnings("unchecked")
	public EList<WadlService> getServices() {
		// Returns the live containment list; USTCImpl.getWadlService adds new services to it
		// directly.
		return (EList<WadlService>) eGet(UstcModelPackage.Literals.WADL_ALIAS__SERVICES, true);
	}

	public long getLastKnownTimestamp() {
		// eGet returns a boxed Long, which the cast unboxes to the primitive result.
		return (Long) eGet(UstcModelPackage.Literals.WADL_ALIAS__LAST_KNOWN_TIMESTAMP, true);
	}

	public void setLastKnownTimestamp(long value) {
		eSet(UstcModelPackage.Literals.WADL_ALIAS__LAST_KNOWN_TIMESTAMP, value);
	}
}
