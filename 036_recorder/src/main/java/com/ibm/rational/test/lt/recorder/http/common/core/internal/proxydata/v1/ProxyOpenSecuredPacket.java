/*
 * Holds the fields of a stored secured-connection-open packet so it can be read back through Java
 * deserialization. readResolve then swaps each deserialized instance for the current proxy
 * ProxyOpenSecuredPacket, with the protocol fixed to http/1.1.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.v1;

import java.io.ObjectStreamException;

public class ProxyOpenSecuredPacket extends ProxyBasicPacket {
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
	 * Serialization calls this after all fields are read, so callers only ever get the impl
	 * packet. The inherited connectionNb and recorderId are passed through, connectTimestamp
	 * becomes the start time, and the inherited time becomes the end time.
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
