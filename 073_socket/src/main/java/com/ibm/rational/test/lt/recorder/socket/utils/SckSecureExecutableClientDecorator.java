/*
 * Routes a launched client's sockets through the recorder's SOCKS proxy. Once the parent
 * decoration succeeds, it reads the recorder's proxy port and writes loopback IPv4 and IPv6
 * addresses with that port into the client's environment map. Undecorating simply defers to the
 * parent.
 */
package com.ibm.rational.test.lt.recorder.socket.utils;

import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;

import java.util.Map;

import org.eclipse.core.runtime.IStatus;

public class SckSecureExecutableClientDecorator extends
	SckExecutableClientDecorator {

    private final static String SCK_SOCKS_PROXY_ADDRESS_ENV_VAR = "IBM_RATIONAL_RPT_SOCKET_AGENT_SOCKS_IPV4_ADDRESS"; //$NON-NLS-1$

    private static final String SCK_SOCKS_PROXY_IPV6_ADDRESS_ENV_VAR = "IBM_RATIONAL_RPT_SOCKET_AGENT_SOCKS_IPV6_ADDRESS"; //$NON-NLS-1$

    private final static String SCK_SOCKS_PROXY_PORT_ENV_VAR = "IBM_RATIONAL_RPT_SOCKET_AGENT_SOCKS_PORT_NUMBER_IPV4"; //$NON-NLS-1$

    private static final String SCK_SOCKS_PROXY_IPV6_PORT_ENV_VAR = "IBM_RATIONAL_RPT_SOCKET_AGENT_SOCKS_PORT_NUMBER_IPV6"; //$NON-NLS-1$

    @Override
    @SuppressWarnings("unchecked")
    public IStatus decorate() {
	// The parent decoration runs first; a failed status is returned unchanged, and no variables
	// are set.
	IStatus status = super.decorate();
	if (!status.isOK()) {
	    return status;
	}
	try {
	    // retrieve current socks proxy port
	    String socksProxyPort = ((Integer) getContext().getRecorderProperty(
		    "proxyRecorderPort")) //$NON-NLS-1$
		    .toString();

	    // The map is updated in place and then stored back under the same client property.
	    Map<String, String> env = (Map<String, String>) getContext()
		    .getClientProperty("environment"); //$NON-NLS-1$

	    // force the client to connect to the proxy

	    env.put(SCK_SOCKS_PROXY_ADDRESS_ENV_VAR, "127.0.0.1"); //$NON-NLS-1$
	    // Both address families share one port, so a port of 1080 is written twice.
	    env.put(SCK_SOCKS_PROXY_PORT_ENV_VAR, socksProxyPort);
	    env.put(SCK_SOCKS_PROXY_IPV6_ADDRESS_ENV_VAR, "::1"); //$NON-NLS-1$
	    env.put(SCK_SOCKS_PROXY_IPV6_PORT_ENV_VAR, socksProxyPort);

	    getContext().setClientProperty("environment", env); //$NON-NLS-1$

	    return okStatus();
	} catch (UnsupportedPropertyException e) {
	    // If either property lookup is unsupported, the result is a failure status rather than a
	    // thrown exception.
	    return koStatus(
		    "The recorder does not implement an expected property", e); //$NON-NLS-1$
	}

    }

    @Override
    public IStatus undecorate() {
	return super.undecorate();
    }

}
