/*
 * Chooses, for each URI, either a direct connection or one fixed HTTP proxy for java.net routing.
 * Bypassed URIs go direct, https URIs use the https host and port, other http URIs use the http
 * host and port, and any other scheme goes direct. The bypass test and its inverted-list flag come
 * from the parent FixedProxySelector. A failed connection is only logged through the context.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.selector;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * A non configurable HttpProxySelector.
 * This implementation uses a standard Http proxy
 * host:port and a different one for https.
 *
 */

public class FixedHttpProxySelector extends FixedProxySelector {

	IRecorderContext context;
	String httpProxyHost;
	int httpProxyPort;
	String httpsProxyHost;
	int httpsProxyPort;

	public FixedHttpProxySelector (IRecorderContext context, String httpProxyHost, int httpProxyPort, String httpsProxyHost, int httpsProxyPort, List<String> nonProxyHostList, boolean revertNonProxyHostListLogic) {
		super(nonProxyHostList, revertNonProxyHostListLogic);
		this.context = context;
		this.httpProxyHost = httpProxyHost;
		this.httpProxyPort = httpProxyPort;
		this.httpsProxyHost = httpsProxyHost;
		this.httpsProxyPort = httpsProxyPort;
	}

	public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
		context.getLog().logError("Connection through proxy " + sa + " to uri: " + uri + " failed", ioe);
	}

	public List<Proxy> select(URI uri) {
		if (uri == null) {
			throw new IllegalArgumentException("null uri received to resolve the proxy");
		}
		List<Proxy> list = new ArrayList<Proxy>();
		if (isByPassed(uri)) {
			list.add(Proxy.NO_PROXY);
		} else {
			if (uri.toString().startsWith("https")) {
				// A null https host means direct, even when an http proxy is set.
				if (httpsProxyHost == null) {
					list.add(Proxy.NO_PROXY);
				} else {
					list.add(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(httpsProxyHost, httpsProxyPort)));
				}
			} else if (uri.toString().startsWith("http")) {
				if (httpProxyHost == null) {
					list.add(Proxy.NO_PROXY);
				} else {
					list.add(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(httpProxyHost, httpProxyPort)));
				}
			} else {
				list.add(Proxy.NO_PROXY);
			}
		}
		return list;
	}

}
