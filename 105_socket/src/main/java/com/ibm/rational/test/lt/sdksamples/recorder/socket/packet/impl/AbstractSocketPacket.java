package com.ibm.rational.test.lt.sdksamples.recorder.socket.packet.impl;

import com.ibm.rational.test.lt.sdksamples.recorder.socket.packet.ISocketPacket;

/**
 * Common fields of every socket packet. Each packet is instantaneous, so its end timestamp equals
 * its start. Type and version are the same for all subclasses.
 */
public abstract class AbstractSocketPacket implements ISocketPacket {

	private static final long serialVersionUID = 3283618661676665627L;
	private final short recorderId;
	private final long startTimestamp;
	private final long connectionId;

	/**
	 * Argument order is recorderId, connectionId, startTimestamp. Subclass constructors take them
	 * in other orders, so check each call.
	 */
	protected AbstractSocketPacket(short recorderId, long connectionId, long startTimestamp)  {
		this.recorderId = recorderId;
		this.connectionId = connectionId;
		this.startTimestamp = startTimestamp;
	}

	public long getStartTimestamp() {
		return startTimestamp;
	}

	/**
	 * Returns the ending timestamp of this packet (in milliseconds).<br>
	 * This returns the same value as getStartTimestamp() method.<br>
	 */
	public long getEndTimestamp() {
		return startTimestamp;
	}

	/**
	 * Returns the type of this packet.<br>
	 * See the ISocketPacket.ID.<br>
	 */
	public String getPacketType() {
		return ISocketPacket.ID;
	}

	/**
	 * Returns the version of this packet.
	 */
	public int getPacketVersion() {
		return ISocketPacket.VERSION;
	}

	/**
	 * Returns the id of the recorder creating this type of packet<br>
	 */
	public short getRecorderId() {
		return recorderId;
	}
	
	public long getConnectionId() {
		return connectionId;
	}

	/**
	 * Every socket packet reports domain 0.
	 */
	public int getDomainId() {
		return 0;
	}

}
