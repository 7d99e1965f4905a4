/*
 * Proxy settings block with a host and a port, plus two optional authentication parts: one of any
 * authentication kind and one basic. As a substituter and data source host, it can also carry
 * substitutions.
 */
package com.ibm.rational.test.common.models.behavior.configuration;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;

public interface Proxy extends CBBlock, SubstituterHost, DataSourceHost {
	String getProxyHost();
	void setProxyHost(String value);
	int getProxyPort();
	void setProxyPort(int value);
	ConnectionAuthentication getAuthentication();
	void setAuthentication(ConnectionAuthentication value);
	BasicAuthentication getBasicAuthentication();
	void setBasicAuthentication(BasicAuthentication value);
}
