/*
 * Routes every URI that is not bypassed through one SOCKS proxy, and sends bypassed URIs direct.
 * The bypass decision, including the inverted-list flag, is inherited from FixedProxySelector. A
 * failed connection is only logged through the context.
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
 * A non configurable SocksProxySelector that uses one proxy for all
 * requests other than by passed ones.
 */

public class FixedSocksProxySelector extends FixedProxySelector {
	
	IRecorderContext context;
	String socksProxyHost;
	int socksProxyPort;
	/**
	 * Stored only so getSocksVersion can return it; select does not read it, and the Proxy it
	 * builds carries no version.
	 */
	int socksVersion;

	public FixedSocksProxySelector(IRecorderContext context, String socksProxyHost, int socksProxyPort, List<String> nonProxyHostList, boolean revertNonProxyHostListLogic, int socksVersion) {
		super(nonProxyHostList, revertNonProxyHostListLogic);
		this.context = context;
		this.socksProxyHost = socksProxyHost;
		this.socksProxyPort = socksProxyPort;
		this.socksVersion = socksVersion;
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
			// With no SOCKS host configured, even a URI that is not bypassed connects directly.
			if (socksProxyHost == null) {
				list.add(Proxy.NO_PROXY);
			} else {
				// The port is taken as given; InetSocketAddress rejects values outside 0 to 65535
				// at this point.
				list.add(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(socksProxyHost, socksProxyPort)));
			}
		}
		return list;
	}

	/**
	 * @return the socksVersion value.
	 */
	public int getSocksVersion() {
		return socksVersion;
	}

}
