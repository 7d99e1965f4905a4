package com.ibm.rational.test.lt.runtime.sap.recorder.packet;

/**
 * Base of the SAP recorder's packets: the time that SAP GUI gave the event at, which is its start
 * and end.
 */
public abstract class SapPacket implements ISapPacket {
	private static final long serialVersionUID = 1L;

	private long timeStamp;
	private short recorderId;

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setRecorderId(short recorderId) {
		this.recorderId = recorderId;
	}

	public String getPacketType() {
		return PACKET_TYPE;
	}

	public int getPacketVersion() {
		return 1;
	}

	/** A packet without attached data has size 0. */
	public long getSize() {
		return 0;
	}

	public long getStartTimestamp() {
		return timeStamp;
	}

	public long getEndTimestamp() {
		return timeStamp;
	}

	public short getRecorderId() {
		return recorderId;
	}
}
