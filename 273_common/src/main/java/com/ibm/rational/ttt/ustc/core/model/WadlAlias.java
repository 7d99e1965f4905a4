package com.ibm.rational.ttt.ustc.core.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A WADL loaded in the client: the services of its methods.
 * @model
 */
public interface WadlAlias extends EObject {
	/** @model */
	String getResourceProxyPath();

	void setResourceProxyPath(String value);

	/** @model type="WadlService" containment="true" */
	EList<WadlService> getServices();

	/** @model */
	long getLastKnownTimestamp();

	void setLastKnownTimestamp(long value);
}
