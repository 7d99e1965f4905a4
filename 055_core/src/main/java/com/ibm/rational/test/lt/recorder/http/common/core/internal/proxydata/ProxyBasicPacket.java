package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata;

import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.IProxyBasicPacket;

/**
 * Base of the recorder packets. The single time field serves as both start and end timestamp
 * unless a subclass overrides one of them.
 */
public abstract class ProxyBasicPacket implements IProxyBasicPacket {

	private static final long serialVersionUID = -1251586883758784521L;
	protected int connectionNb;
	private long time;

	private short recorderId;

	public ProxyBasicPacket(int connection, short recorderId) {
		super();
		this.connectionNb = connection;
		this.recorderId = recorderId;
	}

	public void setTime(long timeNow) {
		this.time = timeNow;
	}

	public long getEndTimestamp() {
		return time;
	}

	public String getPacketType() {
		return "com.ibm.rational.test.lt.recorder.http.common.core.proxyPacket";
	}

	/**
	 * The first version of the proxy packet type: recordings keep reading these packets through
	 * the classes of that version (the v1 packages).
	 */
	public int getPacketVersion() {
		return 1;
	}

	/**
	 * A packet without payload reports size 0. Data and type packets override this.
	 */
	public long getSize() {
		return 0;
	}

	public long getStartTimestamp() {
		return time;
	}

	public short getRecorderId() {
		return recorderId;
	}

	/** The proxy's connections belong to no domain (as 064's packets). */
	public int getDomainId() {
		return 0;
	}
	
	@Override
	public String toString() {
		return new StringBuilder().append("\n").append("Time: ").append( time ).append("\n").append("connectionNb: ").append( connectionNb ).append("\t").append("RecorderId: ").append(recorderId).toString();
	}

}
