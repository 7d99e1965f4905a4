/*
 * The abstract base of the four request kinds, which adds to the element's attributes the
 * substituter list that requests get as a SubstituterHost.
 */
package com.ibm.rational.test.lt.core.websocket.model.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.core.websocket.model.ModelPackage;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequest;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public abstract class WebSocketRequestImpl extends WebSocketElementImpl implements WebSocketRequest {

	protected WebSocketRequestImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WEB_SOCKET_REQUEST;
	}

	/**
	 * Read through the cbdata feature literal because the list is inherited from the second
	 * supertype. It sits at feature id 26, after the 6 container and 20 element features.
	 */
	@SuppressWarnings("unchecked")
	public EList<Substituter> getSubstituters() {
		return (EList<Substituter>) eGet(CbdataPackage.Literals.SUBSTITUTER_HOST__SUBSTITUTERS, true);
	}
}
