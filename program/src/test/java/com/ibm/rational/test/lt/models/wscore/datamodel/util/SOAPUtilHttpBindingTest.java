/*
 * Checks how SOAPUtil classifies WSDL ports. A port whose binding is a SOAP document binding over
 * HTTP is the SOAP case. A port on a binding of style "HttpBinding" is the HTTP case, which
 * becomes a GET through a binding property naming the verb, or URL-encoded through an operation
 * property naming the MIME content type. It also checks that the WSDL lists every binding's
 * operations in order.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util.WsdlCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

/**
 * How a call made from a WSDL port is built: a SOAP port gets an envelope, a WSDL HTTP binding's
 * port a GET query, a URL-encoded body or a plain XML document, by its verb and content type.
 */
class SOAPUtilHttpBindingTest {

	/**
	 * Adds a new operation to the binding and points a port of the same name at it, so the port
	 * reaches its binding only through that operation.
	 */
	private static WsdlPort port(WsdlBinding binding, String name) {
		WsdlOperation operation = WsdlCreationUtil.createWsdlOperation(name);
		binding.getWsdlOperation().add(operation);
		WsdlPort port = WsdlCreationUtil.createWsdlPort(name);
		port.setWsdlOperation(operation);
		return port;
	}

	@Test
	void portsAreToldBySoapOrHttpBindingVerbAndContentType() {
		Wsdl wsdl = WsdlCreationUtil.createWsdl("service");
		WsdlBinding soap = WsdlCreationUtil.createWsdlBinding("soap", WsdlBinding.WSDL_BINDING_SOAP_STYLE_DOC_ID,
				WsdlBinding.WSDL_BINDING_TRANSPORT_STYLE_HTTP_ID, false);
		WsdlBinding http = WsdlCreationUtil.createWsdlBinding("http", "HttpBinding", "", false);
		wsdl.getWsdlBinding().add(soap);
		wsdl.getWsdlBinding().add(http);
		WsdlPort soapPort = port(soap, "soapOp");
		WsdlPort getPort = port(http, "getOp");
		// The verb is set on the binding, in lower case, and accepted.
		http.getSimpleProperty().add(UtilsCreationUtil.createSimpleProperty(SOAPUtil.WSDLBINDINGPROPERTY_HTTP_VERB, "get"));
		WsdlPort formPort = port(http, "formOp");
		// The content type is set on the operation, not the binding, so only formPort is
		// URL-encoded.
		formPort.getWsdlOperation().getSimpleProperty().add(UtilsCreationUtil.createSimpleProperty(
				SOAPUtil.WSDLOPERATIONPROPERTY_MIME_CONTENT_TYPE, SOAPUtil.URL_ENCODED_CONTENT_TYPE));

		assertTrue(SOAPUtil.isSOAPCase(soapPort));
		assertFalse(SOAPUtil.isHTTPCase(soapPort));
		// A null port is not the HTTP case, and the check does not throw.
		assertFalse(SOAPUtil.isHTTPCase(null));
		assertTrue(SOAPUtil.isHTTPCase(getPort));
		assertTrue(SOAPUtil.isHttpGet(getPort));
		assertFalse(SOAPUtil.isUrlEncoded(getPort));
		assertTrue(SOAPUtil.isUrlEncoded(formPort));

		soap.getSimpleProperty().add(UtilsCreationUtil.createSimpleProperty(SOAPUtil.WSDLBINDINGPROPERTY_HTTP_VERB, "GET"));
		// A SOAP port is not an HTTP GET even once its binding carries the verb property.
		assertFalse(SOAPUtil.isHttpGet(soapPort));

		// Operations come binding by binding in the order the bindings were added, then in the
		// order within each binding.
		assertArrayEquals(new WsdlOperation[] { soapPort.getWsdlOperation(), getPort.getWsdlOperation(), formPort.getWsdlOperation() },
				wsdl.getAllTheWsdlOperation());
	}
}
