/*
 * The abstract base of the four response kinds. It adds the data-source list that responses get as
 * a DataSourceHost, and one contained response-size check of their own.
 */
package com.ibm.rational.test.lt.core.websocket.model.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.lt.core.websocket.model.ModelPackage;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponse;
import com.ibm.rational.test.lt.core.websocket.model.vp.VPResponseSize;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public abstract class WebSocketResponseImpl extends WebSocketElementImpl implements WebSocketResponse {

	protected WebSocketResponseImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WEB_SOCKET_RESPONSE;
	}

	/**
	 * Read through the cbdata feature literal because the list comes from the second supertype, at
	 * feature id 26.
	 */
	@SuppressWarnings("unchecked")
	public EList<DataSource> getDataSources() {
		return (EList<DataSource>) eGet(CbdataPackage.Literals.DATA_SOURCE_HOST__DATA_SOURCES, true);
	}

	/**
	 * Reads the response's own reference, id 27; since it is a containment without proxy
	 * resolution, any object returned is this response's child.
	 */
	public VPResponseSize getResponseSizeVP() {
		return (VPResponseSize) eGet(ModelPackage.Literals.WEB_SOCKET_RESPONSE__RESPONSE_SIZE_VP, true);
	}

	/**
	 * Setting a VPResponseSize makes this response its container and replaces any earlier size
	 * check.
	 */
	public void setResponseSizeVP(VPResponseSize value) {
		eSet(ModelPackage.Literals.WEB_SOCKET_RESPONSE__RESPONSE_SIZE_VP, value);
	}
}
