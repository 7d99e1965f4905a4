/*
 * Holds a WADL service's method unique id in EMF's reflective store, reading it with eGet and
 * writing it with eSet through the model package's feature literal.
 */
package com.ibm.rational.ttt.ustc.core.model.impl;

import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;
import com.ibm.rational.ttt.ustc.core.model.WadlService;
import org.eclipse.emf.ecore.EClass;

/** The implementation of {@link WadlService}. */
public class WadlServiceImpl extends ServiceImpl implements WadlService {
	@Override
	protected EClass eStaticClass() {
		// Binds instances to the WADL_SERVICE meta-class, which is where the reflective calls find
		// their features.
		return UstcModelPackage.Literals.WADL_SERVICE;
	}

	public String getMethodUniqueId() {
		return (String) eGet(UstcModelPackage.Literals.WADL_SERVICE__METHOD_UNIQUE_ID, true);
	}

	public void setMethodUniqueId(String value) {
		eSet(UstcModelPackage.Literals.WADL_SERVICE__METHOD_UNIQUE_ID, value);
	}
}
