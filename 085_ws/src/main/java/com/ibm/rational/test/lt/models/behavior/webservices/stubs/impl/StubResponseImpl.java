/*
 * Holds one response of a stub. The stored values are the returned message, a delay, an HTTP
 * status code, an automatic-name flag and the substituters, all read and written reflectively
 * through features defined by StubsPackageImpl. getMessageKind classifies the response by the
 * first content of its returned message; when that content is neither text nor binary, it falls
 * back to whether the enclosing stub service has a WSDL.
 */
package com.ibm.rational.test.lt.models.behavior.webservices.stubs.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.models.behavior.webservices.impl.LTContentBlockImpl;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubResponse;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubsPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.BinaryContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.TextContent;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/** A response of a stub case: the message returned, its delay and HTTP status code, its substituters. */
public class StubResponseImpl extends LTContentBlockImpl implements StubResponse {

	@Override
	protected EClass eStaticClass() {
		return StubsPackage.Literals.STUB_RESPONSE;
	}

	public Response getReturned() {
		return (Response) eGet(StubsPackage.Literals.STUB_RESPONSE__RETURNED, true);
	}

	public void setReturned(Response value) {
		eSet(StubsPackage.Literals.STUB_RESPONSE__RETURNED, value);
	}

	/**
	 * The cast unboxes an Integer. StubsPackageImpl gives this attribute the default 0, so a
	 * response whose delay was never set reports 0.
	 */
	public int getResponseDelay() {
		return (Integer) eGet(StubsPackage.Literals.STUB_RESPONSE__RESPONSE_DELAY, true);
	}

	public void setResponseDelay(int value) {
		eSet(StubsPackage.Literals.STUB_RESPONSE__RESPONSE_DELAY, value);
	}

	/**
	 * The status code is kept and returned as a string and is not parsed here; its default in the
	 * package is "200".
	 */
	public String getHttpStatusCode() {
		return (String) eGet(StubsPackage.Literals.STUB_RESPONSE__HTTP_STATUS_CODE, true);
	}

	public void setHttpStatusCode(String value) {
		eSet(StubsPackage.Literals.STUB_RESPONSE__HTTP_STATUS_CODE, value);
	}

	/**
	 * The package gives this flag the default false.
	 */
	public boolean isAutomaticName() {
		return (Boolean) eGet(StubsPackage.Literals.STUB_RESPONSE__AUTOMATIC_NAME, true);
	}

	public void setAutomaticName(boolean value) {
		eSet(StubsPackage.Literals.STUB_RESPONSE__AUTOMATIC_NAME, value);
	}

	@SuppressWarnings("unchecked")
	public EList<Substituter> getSubstituters() {
		return (EList<Substituter>) eGet(CbdataPackage.Literals.SUBSTITUTER_HOST__SUBSTITUTERS, true);
	}

	/**
	 * Only the first content is examined: TextContent gives TEXT and BinaryContent gives BINARY.
	 * With no returned message, empty contents or another content type, the nearest enclosing
	 * StubService decides, giving WSDL when its getWsdl() is non-null and XML otherwise. With no
	 * enclosing service the result is XML. For example, a response under an operation under a
	 * service without a WSDL, whose first content is XML, yields XML.
	 */
	public MessageKind getMessageKind() {
		Response returned = getReturned();
		Object first = returned != null && !returned.getContents().isEmpty() ? returned.getContents().get(0) : null;
		if (first instanceof TextContent)
			return MessageKind.TEXT;
		if (first instanceof BinaryContent)
			return MessageKind.BINARY;
		// The walk starts at the direct container and stops at the first StubService found, so no
		// ancestor above that service is consulted.
		for (EObject parent = eContainer(); parent != null; parent = parent.eContainer()) {
			if (parent instanceof StubService)
				return ((StubService) parent).getWsdl() != null ? MessageKind.WSDL : MessageKind.XML;
		}
		return MessageKind.XML;
	}
}
