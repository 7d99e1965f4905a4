package com.ibm.rational.ttt.ustc.core.model;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import org.eclipse.emf.ecore.EObject;

/**
 * A call of the universal test client: the request that it sends and the last response that it received, with its version (the time it was made or changed) and its state.
 * @model
 */
public interface Call extends EObject {
	/** @model */
	String getName();

	void setName(String value);

	/** @model containment="true" */
	Request getRequest();

	void setRequest(Request value);

	/** @model containment="true" */
	Response getResponse();

	void setResponse(Response value);

	/** @model */
	long getVersion();

	void setVersion(long value);

	/** @model */
	ServiceState getState();

	void setState(ServiceState value);

	/** @model */
	boolean isMonitoring();

	void setMonitoring(boolean value);

	/** @return true when the call was changed while it was monitored */
	boolean isModified();

	/** Keeps a copy of the call, as it is now, in the history of the client that holds it. */
	void copyToHistory();

	/** @return the service that holds the call, null when no service holds it */
	Service getCalledService();

	/** @return a copy of the call, its request and response, held by no service */
	Call createClone();
}
