/*
 * Base packet for the output of an external recorder: it holds the producing recorder's id, start
 * and end timestamps and an attachment, with a fixed packet type string and version 1. Timestamps
 * stay zero and content null until the setters run.
 */
package com.ibm.rational.test.lt.recorder.core.internal.recorders;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.external.IExternalRecorderPacket;

public abstract class ExternalRecorderOuputPacket implements IExternalRecorderPacket {
	private static final long serialVersionUID = -6028272817894488683L;
	private long startTimeStamp;
	private long endTimeStamp;
	private IPacketAttachment content;
	/**
	 * Set once in the constructor and never changed afterwards.
	 */
	private short recorderId;
	
	public ExternalRecorderOuputPacket(short recorderId)
	{
		this.recorderId=recorderId;
	}
	
	public short getRecorderId() {
		return recorderId;
	}

	@Override
	public IPacketAttachment getContent() {
		return content;
	}

	public long getEndTimestamp() {
		return endTimeStamp;
	}

	@Override
	public String getPacketType() {
		return "com.ibm.rational.test.lt.recorder.core.externalRecorderPacket";
	}

	@Override
	public int getPacketVersion() {
		return 1;
	}

	@Override
	public long getSize() {
		return 12L;
	}

	@Override
	public long getStartTimestamp() {
		return startTimeStamp;
	}

	protected void setStartTimeStamp(long startTimeStamp) {
		this.startTimeStamp = startTimeStamp;
	}

	/**
	 * Package-private, unlike the other setters, so only code in this package can set the end
	 * time.
	 */
	void setEndTimeStamp(long endTimeStamp) {
		this.endTimeStamp = endTimeStamp;
	}

	protected void setContent(IPacketAttachment content) {
		this.content = content;
	}

}
