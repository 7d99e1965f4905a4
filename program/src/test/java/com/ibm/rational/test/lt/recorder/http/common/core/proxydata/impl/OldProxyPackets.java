/*
 * Declares packet classes with the type string, version, field names and serialVersionUID values
 * of packets that an older HTTP recorder wrote into recordings. Tests can then build such
 * recordings and check how they are read. open and close create the only two concrete kinds and
 * fill in the connection number, time and, for open, the server and client host. Every packet
 * reports size 0 and the same start and end time.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.proxydata.impl;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

/**
 * Packets as the older HTTP recorder wrote them in recordings (packet type
 * http.common.core.proxyPacket, version 2): same names, fields and serial versions.
 */
public final class OldProxyPackets {
	private OldProxyPackets() {
	}

	/**
	 * Fills only the fields that identify the connection. The connection type, client port and
	 * connect timestamp keep their default zero.
	 */
	public static IRecorderPacket open(long connection, String server, int port, long time) {
		ProxyOpenSimplePacket p = new ProxyOpenSimplePacket();
		p.connectionNb = connection;
		p.serverHost = server;
		p.serverPort = port;
		p.clientHost = "localhost";
		p.time = time;
		return p;
	}

	public static IRecorderPacket close(long connection, long time) {
		ProxyClosePacket p = new ProxyClosePacket();
		p.connectionNb = connection;
		p.time = time;
		return p;
	}
}

/**
 * The packet type and version 2 are fixed for every subclass, and recorderId defaults to 1.
 */
abstract class ProxyBasicPacket implements IRecorderPacket {
	private static final long serialVersionUID = -1251586883758784521L;
	protected long time;
	protected short recorderId = 1;

	public String getPacketType() { return "com.ibm.rational.test.lt.recorder.http.common.core.proxyPacket"; }
	public int getPacketVersion() { return 2; }
	/**
	 * These packets carry no payload, so their size is always 0.
	 */
	public long getSize() { return 0; }
	public long getStartTimestamp() { return time; }
	public long getEndTimestamp() { return time; }
	public short getRecorderId() { return recorderId; }
}

class ProxyConnectedPacket extends ProxyBasicPacket {
	private static final long serialVersionUID = 3091480238282370463L;
	protected long connectionNb;
}

class ProxyOpenSimplePacket extends ProxyConnectedPacket {
	private static final long serialVersionUID = 4918296246029315410L;
	int connectionTypeNumber;
	String serverHost;
	int serverPort;
	String clientHost;
	int clientPort;
	long connectTimestamp;
}

class ProxyClosePacket extends ProxyConnectedPacket {
	private static final long serialVersionUID = -791040575796539062L;
}
