/*
 * Model class of a return of a call, holding one contained response beside the adaptations it
 * inherits from the content block.
 */
package com.ibm.rational.test.lt.models.behavior.webservices.impl;

import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceReturn;
import com.ibm.rational.test.lt.models.behavior.webservices.WebservicesPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;

import org.eclipse.emf.ecore.EClass;

/** A return of a web-service call: its response. */
public class WebServiceReturnImpl extends LTContentBlockImpl implements WebServiceReturn {

	@Override
	protected EClass eStaticClass() {
		return WebservicesPackage.Literals.WEB_SERVICE_RETURN;
	}

	/**
	 * Reads the containment reference "returned"; its upper bound is one.
	 */
	public Response getReturned() {
		return (Response) eGet(WebservicesPackage.Literals.WEB_SERVICE_RETURN__RETURNED, true);
	}

	public void setReturned(Response value) {
		eSet(WebservicesPackage.Literals.WEB_SERVICE_RETURN__RETURNED, value);
	}
}
