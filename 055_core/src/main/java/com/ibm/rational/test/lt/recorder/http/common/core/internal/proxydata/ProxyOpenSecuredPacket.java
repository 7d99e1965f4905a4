/*
 * Records the opening of an SSL connection. It holds the server and client endpoints, the mother
 * connection number it comes from, the connection type number, and the cipher suites and
 * protocols. The start timestamp is the connect time given to setStartTime, while setEndTime fills
 * the base time, which is returned as the end timestamp. replaceServerAddress can change the
 * server host and port after creation.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata;

import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.IProxyOpenSecuredConnectionPacket;

import java.net.URL;

public class ProxyOpenSecuredPacket extends ProxyBasicPacket implements IProxyOpenSecuredConnectionPacket {

	private static final long serialVersionUID = 2411934342091168757L;
	private int connectionTypeNumber;
	private String serverHost;
	private int serverPort;
	private String clientHost;
	private int clientPort;
	private int motherConnectionNumber;
	private String cipherSuites;
	private String sslProtocols;
	private long connectTimestamp;
	
	public ProxyOpenSecuredPacket(int connectionNb, int motherConnectionNb, int connectionTypeNumber, short recorderId,
			String serverHost, int serverPort, String clientHost, int clientPort, String cipherSuites, String sslProtocols) {
		super(connectionNb, recorderId);
		this.connectionTypeNumber = connectionTypeNumber;
		this.serverHost = serverHost;
		this.serverPort = serverPort;
		this.clientHost = clientHost;
		this.clientPort = clientPort;
		this.motherConnectionNumber = motherConnectionNb;
		this.cipherSuites = cipherSuites;
		this.sslProtocols = sslProtocols;
	}

	public ProxyOpenSecuredPacket(int connectionNb, int motherConnectionNb, int connectionTypeNumber, short recorderId,
			URL url, String cipherSuites, String sslProtocols) {
		super(connectionNb, recorderId);
		this.connectionTypeNumber = connectionTypeNumber;
		serverHost = url.getHost();
		serverPort = url.getPort();
		clientHost = "localhost";
		clientPort = -1;
		motherConnectionNumber = motherConnectionNb;
		this.cipherSuites = cipherSuites;
		this.sslProtocols = sslProtocols;
	}

	public String getCipherSuite() {
		return cipherSuites;
	}
	
	public String getSSLProtocols() {
		return sslProtocols;
	}

	public String getRemoteHost() {
		return serverHost;
	}

	public int getRemotePort() {
		return serverPort;
	}

	public String getClientHost() {
		return clientHost;
	}

	public int getClientPort() {
		return clientPort;
	}

	public long getConnectionId() {
		return connectionNb;
	}

	public int getConnectionTypeNumber() {
		return connectionTypeNumber;
	}

	public int getMotherConnectionNumber() {
		return motherConnectionNumber;
	}

	/**
	 * In the base class, start and end both return the same time. Here the start is the separate
	 * connect time, so the two can differ.
	 */
	public long getStartTimestamp() {
		return connectTimestamp;
	}

	public void setStartTime(long connectTimestamp) {
		this.connectTimestamp = connectTimestamp;
	}

	public void setEndTime(long time) {
		super.setTime(time);
	}

	@Override
	public String toString() {
		String ret = new StringBuilder().append("\n").append("Open Secured: ").append( connectionNb )
                  .append(" from ").append(motherConnectionNumber)
                  .append("\n").append("with ").append( serverHost ).append(":").append( serverPort )
                  .append("\n").append("through proxy number ").append( connectionTypeNumber).toString();
        
		ret = new StringBuilder().append("Packet: ").append(this.getClass()).append( ret )
        		.append("\n").append("clientHost: ").append( clientHost ).append("\t").append("clientPort: ").append( clientPort )
        		.append("\n").append("Cipher: ").append( cipherSuites ).append("\t").append("Protocol: ").append( sslProtocols )
        		.append("\n").append("ConnectTime: ").append( connectTimestamp )
                  .append(super.toString()).toString();
		return ret;
	}

	/**
	 * This always returns false for these packets.
	 */
	public boolean isIncoming() {
	    return false;
	}

	/**
	 * This is the only way to change the server host and port after construction. The client
	 * endpoint and the SSL details stay as they were.
	 */
	public void replaceServerAddress(String serverHost, int serverPort) {
		this.serverHost = serverHost;
		this.serverPort = serverPort;
	}
	
}
