/*
 * Holds a web service's WSDL port and version in EMF's reflective store. Each accessor is an eGet
 * or eSet on the matching feature literal of the model package, with no backing Java field.
 */
package com.ibm.rational.ttt.ustc.core.model.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;
import com.ibm.rational.ttt.ustc.core.model.WebService;
import org.eclipse.emf.ecore.EClass;

/** The implementation of {@link WebService}. */
public class WebServiceImpl extends ServiceImpl implements WebService {
	@Override
	protected EClass eStaticClass() {
		return UstcModelPackage.Literals.WEB_SERVICE;
	}

	public WsdlPort getPort() {
		return (WsdlPort) eGet(UstcModelPackage.Literals.WEB_SERVICE__PORT, true);
	}

	public void setPort(WsdlPort value) {
		eSet(UstcModelPackage.Literals.WEB_SERVICE__PORT, value);
	}

	public long getVersion() {
		// The store keeps the version as a boxed Long, and the cast unboxes it to the primitive
		// that the interface returns.
		return (Long) eGet(UstcModelPackage.Literals.WEB_SERVICE__VERSION, true);
	}

	public void setVersion(long value) {
		// The long is autoboxed to a Long before eSet stores it, which is the type that getVersion
		// casts back.
		eSet(UstcModelPackage.Literals.WEB_SERVICE__VERSION, value);
	}
}
