/*
 * Replaces the headers and body stream of an ICA launch response selected by
 * CitrixProxyMessageModifier. getModifiedHeaders copies the original status line and headers, but
 * forces content-length to 0 and Content-Type to text/html with ISO-8859-1.
 * createModifierOutputStream wraps the outgoing stream in a BufferedByteArrayXOutputStream that
 * reports the captured contents to the subscriber.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.proxymonitor;

import com.ibm.rational.test.lt.recorder.proxy.modifiers.IModifiedMessage;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpHeader;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpResponseHeaders;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.HttpHeader;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.HttpResponseHeaders;
import com.ibm.rational.test.lt.recorder.proxy.streams.BufferedByteArrayXOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.streams.IContentsSubscriber;
import com.ibm.rational.test.lt.recorder.proxy.streams.IXOutputStream;

import java.util.ArrayList;
import java.util.List;

public class CitrixProxyModifiedResponse implements IModifiedMessage<IHttpResponseHeaders> {

	private IHttpResponseHeaders headers;
	private IContentsSubscriber subscriber;

	public CitrixProxyModifiedResponse(IHttpResponseHeaders headers, IContentsSubscriber subscriber) {
		this.headers = headers;
		this.subscriber = subscriber;
	}

	public IHttpResponseHeaders getModifiedHeaders() {
		HttpResponseHeaders modifiedHeaders = new HttpResponseHeaders();
		modifiedHeaders.setFirstLine(headers.getFirstLine());
		List<IHttpHeader> headerList = new ArrayList<IHttpHeader>();
		// Headers keep their order, and a header missing from the original is not added, so a
		// response without content-length still gets none.
		for (IHttpHeader h : headers.getHeaders())
			if (h.getKey().equalsIgnoreCase("content-length")) { //$NON-NLS-1$
				HttpHeader h1 = new HttpHeader("content-length", "0"); //$NON-NLS-1$ //$NON-NLS-2$
				headerList.add(h1);
			} else if (h.getKey().equalsIgnoreCase("Content-Type")) { //$NON-NLS-1$
				HttpHeader h2 = new HttpHeader("Content-Type", "text/html; charset=iso-8859-1"); //$NON-NLS-1$ //$NON-NLS-2$
				headerList.add(h2);
			} else
				headerList.add(h);
		modifiedHeaders.setHeaders(headerList);
		return modifiedHeaders;
	}

	public IXOutputStream createModifierOutputStream(IXOutputStream os) {
		// The original content-length value is passed here, not the 0 written by
		// getModifiedHeaders.
		return new BufferedByteArrayXOutputStream(subscriber, headers.getHeader("content-length"), os, false);
	}
}
