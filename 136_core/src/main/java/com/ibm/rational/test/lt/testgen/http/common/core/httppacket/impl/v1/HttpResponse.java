/*
 * Serialized response form, converted on deserialization into the impl HttpResponse with version,
 * status code and message.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.v1;

import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.NotHttpException;

import java.io.Serializable;

public class HttpResponse extends BasicHttpMessage implements Serializable {
	private static final long serialVersionUID = 4908353946834519958L;
	private String httpVersion, statusCode, message;

	private Object readResolve() {
		com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.HttpResponse ret = new com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.HttpResponse();
		// Copies headers, content, size and timestamps first, so the returned response carries
		// them before the status line fields are set.
		super.setFields(ret);
		
		ret.setHttpVersion(httpVersion);
		
		// If setStatusCode rejects the status code, deserialization fails with an error
		// instead of yielding a response.
		try {
			ret.setStatusCode(statusCode);
		} catch (NotHttpException e) {
			throw new IllegalStateException(e);
		}
		// The serialized message field becomes the response's reason phrase.
		ret.setReasonPhrase(message);
		
		return ret;
	}
	
	
}
