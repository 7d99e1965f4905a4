/*
 * Declares a proxy setting with host, port, a ProxyType and connection authentication, plus
 * substituter and data-source hosting. The proxy-kind pair at the end has no PROXY feature ID in
 * HttpPackage.
 */
package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.lt.models.behavior.data.DataSourceHost;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterHost;

public interface Proxy extends HTTPBlock, SubstituterHost, DataSourceHost {
	String getProxyHost();

	void setProxyHost(String proxyHost);

	int getProxyPort();

	void setProxyPort(int proxyPort);

	ProxyType getProxyType();

	void setProxyType(ProxyType proxyType);

	ConnectionAuthentication getAuthentication();

	void setAuthentication(ConnectionAuthentication auth);

	void setProxyKind(String proxyKind);

	String getProxyKind();
} // Proxy
