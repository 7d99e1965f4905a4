package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

/**
 * Packets as the first HTTP recorder wrote them in recordings (packet type
 * http.common.core.proxyPacket, version 1): same names, fields and serial versions.
 */
public final class OldProxyPackets {
	private OldProxyPackets() {
	}

	public static IRecorderPacket close(int connection, long time) {
		ProxyClosePacket p = new ProxyClosePacket();
		p.connectionNb = connection;
		p.time = time;
		return p;
	}
}

abstract class ProxyBasicPacket implements IRecorderPacket {
	private static final long serialVersionUID = -1251586883758784521L;
	protected long time;
	protected int connectionNb;
	protected short recorderId = 1;

	public String getPacketType() { return "com.ibm.rational.test.lt.recorder.http.common.core.proxyPacket"; }
	public int getPacketVersion() { return 1; }
	public long getSize() { return 0; }
	public long getStartTimestamp() { return time; }
	public long getEndTimestamp() { return time; }
	public short getRecorderId() { return recorderId; }
}

class ProxyClosePacket extends ProxyBasicPacket {
	private static final long serialVersionUID = -791040575796539062L;
}
