/*
 * Response-side variant of the HTTP modifier stream: responses are never bounced and are only
 * offered to the optional modifier. Its fallback length decides how a response with neither
 * content-length nor chunked encoding is framed.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.streams;

import com.ibm.rational.test.lt.recorder.proxy.modifiers.IConnectionContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyMessageModifier;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IRequestContext;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpResponseHeaders;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.HttpResponseHeaders;
import com.ibm.rational.test.lt.recorder.proxy.streams.IXOutputStream;

public class HttpResponseModifierOutputStream extends HttpModifierOutputStream<IHttpResponseHeaders, HttpResponseHeaders> {

	public HttpResponseModifierOutputStream(IConnectionContext connectionContext, IXOutputStream os, IProxyMessageModifier<IHttpResponseHeaders> messageModifier) {
		super(connectionContext, os, messageModifier);
	}

	@Override
	protected HttpResponseHeaders createT() {
		return new HttpResponseHeaders();
	}
	
	@Override
	protected IXOutputStream notifyEndOfHeaders(IHttpResponseHeaders headers, IRequestContext context) {
		return null;
	}
	
	@Override
	protected int getFallbackLen(IHttpResponseHeaders headers) {
		// Responses with status 204, 304 or 411 are treated as having no body.
		if (hasNoContents(headers.getStatusCode())) {
			return 0;
		}
		// A status line containing "200 connection established", in any case, ends the message at
		// its headers, so processInit sniffs whatever follows as a new message.
		if (isAConnectionEstablished(headers.getFirstLine())) {
			return 0;
		}
		// -1 makes the body run until the connection closes.
		return -1;
	}
	
	private short[] noContentCode = new short[] {
			204,
			304,
			411
			};

	private boolean hasNoContents(short statusCode) {
		for (short s : noContentCode) {
			if (s == statusCode) {
				return true;
			}
		}
		return false;
	}
	
	private boolean isAConnectionEstablished(String firstLine) {
		String k = firstLine.toLowerCase();
		if (k.contains("200 connection established")) {
			return true;
		}
		return false;
	}

}
