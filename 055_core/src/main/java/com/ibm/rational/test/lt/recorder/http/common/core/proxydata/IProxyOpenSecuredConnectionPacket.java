package com.ibm.rational.test.lt.recorder.http.common.core.proxydata;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;

/**
 * Opening of a secured connection made after a CONNECT request. getMotherConnectionNumber links it
 * to the connection that sent the CONNECT. Cipher suite and protocol may be markers such as NONE
 * rather than negotiated values.
 */
public interface IProxyOpenSecuredConnectionPacket extends IOpenConnectionPacket, IProxyBasicPacket {

	/** Gets the number of the connection that made the CONNECT request
	 * @return the mother connection number
	 */
	public int getMotherConnectionNumber();

	/**
	 *  This is used to link the socket information with other packets from the same connection.
	 * @return A unique connection number. It is unique in a recording.
	 */
	public int getConnectionTypeNumber();
	
	/** 
	 * @return Client host
	 */
	public String getClientHost();
	
	/** 
	 * @return Client port 
	 */
	public int getClientPort();

	/**
	 * The method getCipherSuite returns the cipher suite that was agreed on for this connection.
     * Note: The system MUST return a cipher suite even if this connection is not secure, 
     * or the returned name may be a special marker, such as NONE.
     *  
	 * @return cypher suite 
	 * @see javax.net.ssl.SSLSession#getCipherSuite()
	 */
	public String getCipherSuite();
	
	/**
	 * a singleton that represents this one peer’s understanding of the version of the SSL protocol that it was using for this connection.
	 *  Note: A seemingly-valid protocol will be returned even if this connection was not secure, 
	 *  or the returned name may be a special marker, such as NONE. A marker such as UNKNOWN may be returned in cases where the context wasn’t initialized properly. 
	 *  
	 * @return SSL protocol
	 * @see javax.net.ssl.SSLSession#getProtocol()
	 */
	public String getSSLProtocols();
}
