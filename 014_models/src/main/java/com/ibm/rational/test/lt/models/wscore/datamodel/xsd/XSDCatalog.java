/*
 * EMF model interface for a named catalog of schema references, carrying a scope and a lookup by
 * namespace.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.xsd;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface XSDCatalog extends EObject {
	EList getReferences();

	String getName();

	void setName(String value);

	XSDCatalogScope getScope();

	void setScope(XSDCatalogScope value);

	XSDReference resolve(String namespace);
}
