package com.ibm.rational.test.lt.recorder.proxy.proxydata.impl;

import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyOpenSimpleConnectionPacket;

/**
 * Opening of a plain connection. The start time is its own field, set by setStartTime, while
 * setEndTime writes the inherited time through setTime.
 */
public class ProxyOpenSimplePacket extends ProxyConnectedPacket 
						implements IProxyOpenSimpleConnectionPacket {

	private static final long serialVersionUID = 4918296246029315410L;

	private int connectionTypeNumber;
	private String serverHost;
	private int serverPort;
	private String clientHost;
	private int clientPort;
	private long connectTimestamp;

	/**
	 * Creates a new {@link ProxyOpenSimplePacket}.
	 * 
	 * @param connectionId the id of this connection
	 * @param recorderId
	 * @param serverHost the name of the server's host
	 * @param serverPort the port of the server
	 * @param clientHost the name of the local host
	 * @param clientPort the local port of the connection
	 */
	public ProxyOpenSimplePacket(long connectionId, int connectionTypeNumber, short recorderId,
				String serverHost, int serverPort, String clientHost, int clientPort) {
		super(connectionId, recorderId);
		this.connectionTypeNumber = connectionTypeNumber;
		this.serverHost = serverHost;
		this.serverPort = serverPort;
		this.clientHost = clientHost;
		this.clientPort = clientPort;
	}

	
	/**
	 * Creates a new {@link ProxyOpenSimplePacket}. 
	 * The local host is set to "localhost" and the client port is set to -1.
	 * 
	 * @param connectionId the id of this connection
	 * @param recorderId
	 * @param serverHost the name of the server's host
	 * @param serverPort the port of the server
	 */
	public ProxyOpenSimplePacket(long connectionId, int connectionTypeNumber, short recorderId, String serverHost, int serverPort) {
		// The local side defaults to "localhost" and port -1, so getLocalPort returns -1 for
		// packets built this way.
		this(connectionId, connectionTypeNumber, recorderId, serverHost, serverPort, "localhost", -1);
	}
	
	@Override
	public String getRemoteHost() {
		return serverHost;
	}

	@Override
	public int getRemotePort() {
		return serverPort;
	}

	public String getLocalHost() {
		return clientHost;
	}
	
	public int getLocalPort() {
		return this.clientPort;
	}

	public int getConnectionTypeId() {
		return connectionTypeNumber;
	}

	@Override
	public long getStartTimestamp() {
		// Returns 0 until setStartTime is called.
		return connectTimestamp;
	}
	
	public void setStartTime(long connectTimestamp) {
		this.connectTimestamp = connectTimestamp;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyOpenSimpleConnectionPacket#setEndTime(long)
	 */
	public void setEndTime(long time) {
		setTime(time);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyBasicPacket#toFields()
	 */
	@Override
	protected Fields toFields() {
		Fields ret = super.toFields();
		// Written under "proxyPacketNumber", the same key the secured packet uses for its type
		// number.
		ret.put("proxyPacketNumber", connectionTypeNumber);
		ret.put("serverHost", serverHost);
		ret.put("serverPort", serverPort);
		ret.put("clientHost", clientHost);
		ret.put("clientPort", clientPort);
		return ret;
	}

	public boolean isIncoming() {
		// Always false for an open packet.
		return false;
	}

	/**
	 * Changes only the remote host and port. The local side keeps its values, and toFields reports
	 * the new address.
	 */
	public void replaceServerAddress(String serverHost, int serverPort) {
		this.serverHost = serverHost;
		this.serverPort = serverPort;
	}
	
}
