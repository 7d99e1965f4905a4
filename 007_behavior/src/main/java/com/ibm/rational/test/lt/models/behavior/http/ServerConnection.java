/*
 * Describes one server connection: host, port, an ordinal, three long connection timestamps, and
 * optional SSL, authentication and proxy parts. It also exposes the requests tied to the
 * connection and the last of them. These two request accessors have no SERVER_CONNECTION feature
 * ID in HttpPackage, whose eleven IDs cover the other members.
 */
package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;

import java.util.List;

public interface ServerConnection extends HTTPBlock, SubstituterHost,
		DataSourceHost, LTElementModifier {

	public String getHost();

	public void setHost(String value);

	public int getPort();

	public void setPort(int value);

	public int getOrdinal();

	public void setOrdinal(int value);

	public long getConnectStart();

	public void setConnectStart(long value);

	public long getConnectOpen();

	public void setConnectOpen(long value);

	public long getConnectClose();

	public void setConnectClose(long value);

	public SSL getSsl();

	public void setSsl(SSL value);

	public ConnectionAuthentication getAuthentication();

	public void setAuthentication(ConnectionAuthentication value);

	public Proxy getProxy();

	public void setProxy(Proxy value);

	/**
	 * Returns a raw List, so callers must cast each element, and no element type is enforced here.
	 */
	public List getRequests();

	public HTTPRequest getLastRequest();
}
