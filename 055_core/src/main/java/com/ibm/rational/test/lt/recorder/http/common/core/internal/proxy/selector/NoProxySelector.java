/*
 * Sends every URI directly. select returns a one-element list holding only the no-proxy entry, and
 * connectFailed logs the failure through the recorder context.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.selector;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class NoProxySelector extends ProxySelector {

	IRecorderContext context;

	public NoProxySelector(IRecorderContext context) {
		this.context = context;
	}

	public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
		// Log an error when a connection through the proxy failed for the given URI
		context.getLog().logError("Connection through proxy " + sa + " to uri: " + uri + " failed", ioe); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public List<Proxy> select(URI uri) {
		// A null URI is rejected, as in the other selectors, rather than being answered with a
		// direct connection.
		if (uri == null) {
			throw new IllegalArgumentException("null uri received to resolve the proxy"); //$NON-NLS-1$
		}

		List<Proxy> list = new ArrayList<Proxy>();

		list.add(Proxy.NO_PROXY);

		return list;
	}
}
