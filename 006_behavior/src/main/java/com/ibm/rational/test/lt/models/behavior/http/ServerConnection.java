/*
 * Declares one server connection: host, port, an ordinal, long values for connect start, open and
 * close, and SSL, authentication and proxy settings, with substituter and data-source hosting.
 */
package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.lt.models.behavior.data.DataSourceHost;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterHost;

import java.util.List;

public interface ServerConnection extends HTTPBlock, SubstituterHost, DataSourceHost {
	String getHost();

	void setHost(String host);

	int getPort();

	void setPort(int value);

	int getOrdinal();

	void setOrdinal(int value);

	long getConnectStart();

	void setConnectStart(long value);

	long getConnectOpen();

	void setConnectOpen(long value);

	long getConnectClose();

	void setConnectClose(long value);

	SSL getSsl();

	void setSsl(SSL value);

	ConnectionAuthentication getAuthentication();

	void setAuthentication(ConnectionAuthentication value);

	Proxy getProxy();

	void setProxy(Proxy value);

	/**
	 * Returns a raw List that has no feature ID among the SERVER_CONNECTION constants in
	 * HttpPackage.
	 */
	List getRequests();
} // ServerConnection
