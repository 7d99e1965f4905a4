/*
 * Rewrites a proxied HTTP request so that its first line carries the short path form of the URI
 * instead of an absolute URL, but only when the route to the server is DIRECT or SOCKS; for any
 * other route type the first line is kept as received. getModifiedHeaders builds a new header set
 * from the rewritten first line plus all original headers, and on a DIRECT route also renames
 * Proxy-Connection to Connection. The body stream passes through unchanged.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio.http;

import com.ibm.rational.test.lt.recorder.proxy.modifiers.IConnectionContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IModifiedMessage;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpRequestHeaders;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.HttpRequestHeaders;
import com.ibm.rational.test.lt.recorder.proxy.streams.IXOutputStream;

import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

public class ToShortURLModifiedRequest implements IModifiedMessage<IHttpRequestHeaders>{
	
	private IHttpRequestHeaders headers;
	private IConnectionContext connectionContext;

	public ToShortURLModifiedRequest(IHttpRequestHeaders httpRequestHeaders, IConnectionContext connectionContext) {
		this.headers = httpRequestHeaders;
		this.connectionContext = connectionContext;
	}

	@Override
	public IHttpRequestHeaders getModifiedHeaders() {
		// The first line is set on a new object, so the request's own headers keep their original
		// first line.
		HttpRequestHeaders h = new HttpRequestHeaders();
		h.setFirstLine(getModifiedFirstLine(headers));
		h.addAllHeaders(headers.getHeaders());
		// Replace the Proxy-Connection header by Connection if connection is direct
		Proxy.Type routeType = connectionContext.getRouteType();
		// Only DIRECT renames the header; a SOCKS route gets the shortened first line but keeps
		// Proxy-Connection.
		if(routeType == Proxy.Type.DIRECT) {
			h.replaceHeader("Proxy-Connection", "Connection");
		}
		return h;
	}

	@Override
	public IXOutputStream createModifierOutputStream(IXOutputStream nextOut) {
		// No body rewriting is needed, so the next stream in the chain is returned as is.
		return nextOut;
	}
	
	private String getModifiedFirstLine(IHttpRequestHeaders headers) {
		Proxy.Type type = connectionContext.getRouteType();
		// DIRECT and SOCKS build the same line; an HTTP proxy route keeps the absolute URI, which
		// an upstream proxy needs.
		if(type == Proxy.Type.DIRECT) {
			return headers.getMethod() + " " + makeShortURI(headers) + " " + headers.getHttpVersion();
		} else if(type == Proxy.Type.SOCKS) {
			return headers.getMethod() + " " + makeShortURI(headers) + " " + headers.getHttpVersion();
		} else {
			return headers.getFirstLine();
		}
	}
	
	private static String makeShortURI(IHttpRequestHeaders headers) {
		String u = headers.getRequestURI();
		// A CONNECT URI is only host and port, so a scheme is prefixed to let URL parse it.
		if("CONNECT".equals(headers.getMethod())) {
			u = "https://" + u;
		}
		try {
			URL url = new URL(u);
			String ref = url.getRef();
			if(ref != null) {
				return url.getFile() + "#" + ref;
			} else {
				return url.getFile();
			}
		} catch (MalformedURLException e) {
			return headers.getRequestURI();
		}			
	}

}
