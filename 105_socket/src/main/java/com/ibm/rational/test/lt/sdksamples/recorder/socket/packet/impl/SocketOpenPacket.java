/*
 * Open-connection socket packet that stores the server end as the remote host and port and the
 * client end as the local ones. It always reports an outgoing connection of type 0.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.packet.impl;

import com.ibm.rational.test.lt.sdksamples.recorder.socket.packet.ISocketOpenPacket;

public class SocketOpenPacket extends AbstractSocketPacket implements ISocketOpenPacket {

	
	private static final long serialVersionUID = -5835304280977464575L;

	private String serverHost;

	private int serverPort;

	private String clientHost;

	private int clientPort;

	/**
	 * This constructor takes connectionId before recorderId, the reverse of the base constructor's
	 * order.
	 */
	public SocketOpenPacket(long connectionId, short recorderId, long startTimestamp, String serverHost, int serverPort, String clientHost, int clientPort) {
		super(recorderId, connectionId, startTimestamp);
		this.serverHost = serverHost;
		this.serverPort = serverPort;
		this.clientHost = clientHost;
		this.clientPort = clientPort;
	}

	public String getRemoteHost() {
		return serverHost;
	}

	public int getRemotePort() {
		return serverPort;
	}

	public int getConnectionTypeId() {
		return 0;
	}

	public boolean isIncoming() {
		return false;
	}

	public long getSize() {
		// Size is 4 plus the server host's length, so a 9-character host gives 13, and serverHost
		// must be non-null.
		return 4 + serverHost.length();
	}
	
	public String getLocalHost() {
		return clientHost;
	}

	public int getLocalPort() {
		return clientPort;
	}

}
