/*
 * Describes a proxy in the HTTP behavior model: host, port, a ProxyType, a general
 * ConnectionAuthentication and a BasicAuthentication, each with a getter and setter. It also takes
 * part in substitution and data-source hosting through its parent interfaces.
 */
package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;

public interface Proxy extends HTTPBlock, SubstituterHost, DataSourceHost, LTElementModifier {
	
	public String getProxyHost();

	public void setProxyHost(String value);

	public int getProxyPort();

	public void setProxyPort(int value);
	
	public ProxyType getProxyType();
	
	public void setProxyType(ProxyType proxyType);
	
	public ConnectionAuthentication getAuthentication();

	public void setAuthentication(ConnectionAuthentication value);
	
	public BasicAuthentication getBasicAuthentication();
	
	public void setBasicAuthentication(BasicAuthentication basicAuthentication);
	
	/**
	 * Kind is a separate string from the ProxyType enum. It has no entry among the seven PROXY
	 * feature IDs in HttpPackage.
	 */
	public void setProxyKind(String kind);
	
	public String getProxyKind();
	
}
