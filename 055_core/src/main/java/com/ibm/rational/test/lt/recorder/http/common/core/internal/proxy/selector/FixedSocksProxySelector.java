/*
 * Sends every URI through one fixed SOCKS proxy, whatever its scheme, except for hosts in the
 * non-proxy list or when no proxy host is set; in those cases select returns a single direct
 * entry. connectFailed only logs through the recorder context.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.selector;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class FixedSocksProxySelector extends ProxySelector {

	IRecorderContext context;
	String nonProxyHostList;
	String socksProxyHost;
	int socksProxyPort;
	String socksVersion;

	public FixedSocksProxySelector(IRecorderContext context, String socksProxyHost, int socksProxyPort, String nonProxy, String socksVersion) {
		// Store the value of host and port with given constructor parameter.
		this.context = context;
		this.socksProxyHost = socksProxyHost;
		this.socksProxyPort = socksProxyPort;
		this.nonProxyHostList = nonProxy == null ? "" : nonProxy; //$NON-NLS-1$
		this.socksVersion = socksVersion;
	}

	public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
		// Log an error when a connection through the proxy failed for the given URI
		context.getLog().logError("Connection through proxy " + sa + " to uri: " + uri + " failed", ioe); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public List<Proxy> select(URI uri) {
		if (uri == null) {
			throw new IllegalArgumentException("null uri received to resolve the proxy"); //$NON-NLS-1$
		}

		List<Proxy> list = new ArrayList<Proxy>();

		// A URI with no host, such as an opaque one, gives a null host, and a null host never
		// counts as non-proxy.
		if (isNonProxyHost(uri.getHost())) {
			list.add(Proxy.NO_PROXY);
		} else if (socksProxyHost == null) {
			list.add(Proxy.NO_PROXY);
		} else {
			list.add(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(socksProxyHost, socksProxyPort)));
		}
		return list;
	}

	private boolean isNonProxyHost(String host) {
		if (host == null) {
			return false;
		}
		// The separators are the same as in the HTTP selector. The length check skips the empty
		// entry that a leading separator or an empty list produces, so an empty host can never
		// match it.
		for (String entry : nonProxyHostList.split("[;,|\\s]+")) { //$NON-NLS-1$
			if (entry.length() > 0 && entry.equalsIgnoreCase(host)) {
				return true;
			}
		}
		return false;
	}
}
