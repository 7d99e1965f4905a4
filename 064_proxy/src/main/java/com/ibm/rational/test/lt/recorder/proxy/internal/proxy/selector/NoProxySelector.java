package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.selector;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple utility class to avoid checking if proxy selector is null when
 * trying to route connections.
 * 
 * <p>
 * Always return the same unique direct usage.
 * </p>
 * 
 */


public class NoProxySelector extends ProxySelector {

	/**
	 * The context must be non-null before connectFailed is called.
	 */
	IRecorderContext context;

	public NoProxySelector(IRecorderContext context) {
		this.context = context;
	}

	public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
		context.getLog().logError("Connection through proxy " + sa + " to uri: " + uri + " failed", ioe);
	}

	/**
	 * Null URIs are rejected the same way as in the other selectors. Each call returns a new
	 * one-entry list, so callers may modify it.
	 */
	public List<Proxy> select(URI uri) {
		if (uri == null) {
			throw new IllegalArgumentException("null uri received to resolve the proxy");
		}
		List<Proxy> list = new ArrayList<Proxy>();
		list.add(Proxy.NO_PROXY);
		return list;
	}

}
