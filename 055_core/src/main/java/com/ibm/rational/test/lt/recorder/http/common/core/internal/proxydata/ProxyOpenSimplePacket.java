/*
 * Records the opening of a plain connection. It holds the server and client endpoints and the
 * connection type number, with no mother connection and no SSL details. The connect time set by
 * setStartTime is the start timestamp, and setEndTime fills the base time used as the end
 * timestamp.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata;

import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.IProxyOpenSimpleConnectionPacket;

import java.net.URL;

public class ProxyOpenSimplePacket extends ProxyBasicPacket implements IProxyOpenSimpleConnectionPacket {

	private static final long serialVersionUID = 4918296246029315410L;
	private int connectionTypeNumber;
	private String serverHost;
	private int serverPort;
	private String clientHost;
	private int clientPort;
	private long connectTimestamp;
	
	public ProxyOpenSimplePacket(int connectionNb, int connectionTypeNumber, short recorderId,
			String serverHost, int serverPort, String clientHost, int clientPort) {
		super(connectionNb, recorderId);
		this.connectionTypeNumber = connectionTypeNumber;
		this.serverHost = serverHost;
		this.serverPort = serverPort;
		this.clientHost = clientHost;
		this.clientPort = clientPort;
	}

	/**
	 * As in the secured packet, the client host is "localhost" with port -1, and the server port
	 * is -1 when the URL gives none.
	 */
	public ProxyOpenSimplePacket(int connectionNb, int connectionTypeNumber, short recorderId, URL url) {
		super(connectionNb, recorderId);
		this.connectionTypeNumber = connectionTypeNumber;
		serverHost = url.getHost();
		serverPort = url.getPort();
		clientHost = "localhost";
		clientPort = -1;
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

	/**
	 * This overrides the base start, which equals the end time, with the separate connect time.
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
		String ret = new StringBuilder().append("\n").append("Open Simple: ").append( connectionNb )
                  .append("\n").append("with ").append( serverHost ).append(":").append( serverPort )
                  .append("\n").append("through proxy number ").append( connectionTypeNumber).toString();
        
		ret = new StringBuilder().append("Packet: ").append(this.getClass()).append( ret )
        		.append("\n").append("clientHost: ").append( clientHost ).append("\t").append("clientPort: ").append( clientPort )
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

	public void replaceServerAddress(String serverHost, int serverPort) {
		this.serverHost = serverHost;
		this.serverPort = serverPort;
	}
	
}
