package com.ibm.rational.test.lt.recorder.core.packet.connection;

/**
 * Opening of a connection secured by SSL/TLS.
 */
public interface IOpenSSLConnectionPacket extends IOpenConnectionPacket {

	/** The application protocol negotiated on the connection (e.g. "h2", "http/1.1"), or null. */
	String getHttpVersion();

}
