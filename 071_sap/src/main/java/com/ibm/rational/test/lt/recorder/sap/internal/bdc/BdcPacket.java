/*
 * Base of the two BDC recorder packet kinds, holding an immutable text payload. Both kinds report
 * the same ID from getPacketType, so only the concrete subclass tells them apart.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.bdc;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

/**
 * @category Recorder Packet,Bdc
 */
public abstract class BdcPacket implements IRecorderPacket {

	public static final String ID = "com.ibm.rational.test.lt.recorder.sap.bdcPacket"; //$NON-NLS-1$

	private static final long serialVersionUID = 564390555791754236L;
	private final String data;

	protected BdcPacket(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}

	/**
	 * Stays zero until setTimeStamp is called; getEndTimestamp mirrors it, so each packet has no
	 * duration.
	 */
	private long timestamp = 0;

	@Override
	public long getStartTimestamp() {
		return timestamp;
	}

	@Override
	public long getEndTimestamp() {
		return getStartTimestamp();
	}

	@Override
	public long getSize() {
		// Counts the characters of the data, not bytes; data must not be null here.
		return data.length();
	}

	public String getPacketType() {
		return BdcPacket.ID;
	}

	public int getPacketVersion() {
		return 1;
	}

	private short recorderId = 0;

	public short getRecorderId() {
		return recorderId;
	}

	public void setRecorderId(short componentUniqueId) {
		this.recorderId = componentUniqueId;
	}

	public void setTimeStamp(long currentTime) {
		this.timestamp = currentTime;
	}

	@Override
	public String toString() {
		return data;
	}
}
