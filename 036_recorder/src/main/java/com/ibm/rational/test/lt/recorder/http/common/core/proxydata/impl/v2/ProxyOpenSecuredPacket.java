/*
 * Deserializes a stored secured-connection-open packet whose class extends ProxyConnectedPacket.
 * Its fields exist only to be read from the stream, and readResolve replaces the object with the
 * current proxy packet type. That type gets the protocol http/1.1 and the fixed true flag.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.proxydata.impl.v2;

import java.io.ObjectStreamException;

public class ProxyOpenSecuredPacket extends ProxyConnectedPacket {
	private static final long serialVersionUID = 2411934342091168757L;

	private int motherConnectionNumber;
	private int connectionTypeNumber;
	private String serverHost;
	private int serverPort;
	private String clientHost;
	private int clientPort;
	private String cipherSuites;
	private String sslProtocols;
	private long connectTimestamp;

	/**
	 * Runs after the fields are restored and returns the object that stands in for this one. Start
	 * time comes from connectTimestamp and end time from the inherited time field, so the span
	 * covers connect to open.
	 */
	@SuppressWarnings("unused")
	private Object readResolve() throws ObjectStreamException {
		com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSecuredPacket ret = new com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSecuredPacket(
				this.connectionNb,
				this.motherConnectionNumber,
				this.connectionTypeNumber,
				this.recorderId,
				this.serverHost,
				this.serverPort,
				this.clientHost,
				this.clientPort,
				this.cipherSuites,
				this.sslProtocols,
				"http/1.1",
				true
		);
		ret.setStartTime(connectTimestamp);
		ret.setEndTime(time);
		return ret;
	}
}
