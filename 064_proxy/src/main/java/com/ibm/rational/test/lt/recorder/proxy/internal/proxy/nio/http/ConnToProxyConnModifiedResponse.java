/*
 * Rewrites a server's response headers before they reach the client through the proxy, and passes
 * the body through unchanged. getModifiedHeaders works on a copy, so the headers given to the
 * constructor are not altered. On a direct route the Connection header is renamed. An NTLM or
 * Negotiate challenge gets a Proxy-support header.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio.http;

import com.ibm.rational.test.lt.recorder.proxy.modifiers.IConnectionContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IModifiedMessage;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpResponseHeaders;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.HttpHeader;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.HttpResponseHeaders;
import com.ibm.rational.test.lt.recorder.proxy.streams.IXOutputStream;

import java.net.Proxy;

public class ConnToProxyConnModifiedResponse implements IModifiedMessage<IHttpResponseHeaders> {

	private IHttpResponseHeaders headers;
	private IConnectionContext connectionContext;

	public ConnToProxyConnModifiedResponse(IHttpResponseHeaders headers, IConnectionContext connectionContext) {
		this.headers = headers;
		this.connectionContext = connectionContext;
	}

	@Override
	public IHttpResponseHeaders getModifiedHeaders() {

		HttpResponseHeaders h = new HttpResponseHeaders();
		h.setFirstLine(headers.getFirstLine());
		h.addAllHeaders(headers.getHeaders());
		
		String connectionHeader = h.getHeader("Connection");
	
		Proxy.Type routeType = connectionContext.getRouteType();

		if (routeType == Proxy.Type.DIRECT) {
			// Applies only on a direct route, and only when Connection is present and does not
			// mention upgrade, so protocol upgrade requests keep their Connection header.
			if (connectionHeader != null && ! connectionHeader.toLowerCase().contains("upgrade")) {
				h.replaceHeader("Connection", "Proxy-Connection");  // Replace "Connection" by "Proxy-Connection"
			}
		}
		
		// if headers.getHeader("Proxy-support") = null AND headers.getHeader("WWW-Authenticate") = NTLM or Negotiate THEN add Proxy-support = Session-Based-Authentication 

		String proxySupportValue = headers.getHeader("Proxy-support");
		// Checks the original headers; only an exact, case-insensitive NTLM or Negotiate value
		// triggers it, so a value such as "NTLM abc==" does not.
		if (proxySupportValue == null) {
			String authenticate = headers.getHeader("www-authenticate");
			if ((authenticate != null) && (authenticate.equalsIgnoreCase("NTLM") || authenticate.equalsIgnoreCase("Negotiate"))) {
				HttpHeader proxySupport = new HttpHeader("Proxy-support", "Session-Based-Authentication");
				h.addHeader(proxySupport);
			}
		}
		return h;
	}

	@Override
	public IXOutputStream createModifierOutputStream(IXOutputStream os) {
		return os;
	}

}
