package com.ibm.rational.test.lt.recorder.proxy.proxydata;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Helpers on the packets of the proxy recorder.
 */
public class ProxyPacketUtil {

	private ProxyPacketUtil() {
	}

	/**
	 * The URL of a request sent on a connection: an absolute request URI as it is, else the URI on
	 * the connection's server, over https when the connection is secured. The port is left out when
	 * it is the scheme's default.
	 */
	public static URL getUrl(IOpenConnectionPacket openPacket, String requestURI) throws MalformedURLException {
		if (requestURI.startsWith("http://") || requestURI.startsWith("https://")) { //$NON-NLS-1$ //$NON-NLS-2$
			return new URL(requestURI);
		}
		boolean secured = openPacket instanceof IProxyOpenSecuredConnectionPacket;
		int port = openPacket.getRemotePort();
		if (port == (secured ? 443 : 80)) {
			port = -1;
		}
		return new URL(secured ? "https" : "http", openPacket.getRemoteHost(), port, requestURI); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
