/*
 * Model interface for a connection's configuration: host and port, SSL, authentication and proxy
 * blocks, and an EList of connection records. It is a SubstituterHost but, unlike
 * BasicAuthentication, not a DataSourceHost.
 */
package com.ibm.rational.test.common.models.behavior.configuration;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import org.eclipse.emf.common.util.EList;

public interface ConfigConnection extends CBBlock, SubstituterHost {
	EList<ConnectionRecord> getConnections();
	String getHost();
	void setHost(String value);
	int getPort();
	void setPort(int value);
	SSL getSsl();
	void setSsl(SSL value);
	ConnectionAuthentication getAuthentication();
	void setAuthentication(ConnectionAuthentication value);
	Proxy getProxy();
	void setProxy(Proxy value);
}
