/*
 * Model class of a call: a contained request, plus any number of contained returns, on top of the
 * adaptations that it inherits.
 */
package com.ibm.rational.test.lt.models.behavior.webservices.impl;

import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceCall;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceReturn;
import com.ibm.rational.test.lt.models.behavior.webservices.WebservicesPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/** A web-service call: its request and its returns. */
public class WebServiceCallImpl extends LTContentBlockImpl implements WebServiceCall {

	@Override
	protected EClass eStaticClass() {
		return WebservicesPackage.Literals.WEB_SERVICE_CALL;
	}

	public Request getCall() {
		return (Request) eGet(WebservicesPackage.Literals.WEB_SERVICE_CALL__CALL, true);
	}

	public void setCall(Request value) {
		eSet(WebservicesPackage.Literals.WEB_SERVICE_CALL__CALL, value);
	}

	/**
	 * The live, ordered list of contained returns; an edit to it changes the model.
	 */
	@SuppressWarnings("unchecked")
	public EList<WebServiceReturn> getMultiReceive() {
		return (EList<WebServiceReturn>) eGet(WebservicesPackage.Literals.WEB_SERVICE_CALL__MULTI_RECEIVE, true);
	}

	/**
	 * Gives the first return, or null when the call has none; any further returns are left out.
	 */
	public WebServiceReturn getWebservicesreturn() {
		return getMultiReceive().isEmpty() ? null : getMultiReceive().get(0);
	}
}
