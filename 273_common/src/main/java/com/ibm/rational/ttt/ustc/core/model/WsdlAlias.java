package com.ibm.rational.ttt.ustc.core.model;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A WSDL loaded in the client: the services of its ports.
 * @model
 */
public interface WsdlAlias extends EObject {
	/** @model */
	Wsdl getWsdl();

	void setWsdl(Wsdl value);

	/** @model type="WebService" containment="true" */
	EList<WebService> getServices();

	/** @model */
	long getLastKnownTimestamp();

	void setLastKnownTimestamp(long value);
	/** @return the workspace path of the WSDL's resource, null for a WSDL without a resource */
	String getResourceProxyPath();
}
