/*
 * Abstract base for packets produced by an external recorder. It holds the recorder id fixed at
 * construction, start and end timestamps, and a content attachment, which subclasses or
 * same-package code fill in through the setters. The packet type string and the size of 12 are
 * constants that do not depend on the content.
 */
package com.ibm.rational.test.lt.recorder.core.internal.recorders;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.external.IExternalRecorderPacket;

public abstract class ExternalRecorderOuputPacket implements IExternalRecorderPacket {

	private static final long serialVersionUID = -6028272817894488683L;

	private long startTimeStamp;
	private long endTimeStamp;
	private IPacketAttachment content;
	private short recorderId;
	
	public  ExternalRecorderOuputPacket(short recorderId){
		this.recorderId = recorderId;
	}
	
	public short getRecorderId() {
		return recorderId;
	}

	public IPacketAttachment getContent() {
		return content;
	}

	public long getEndTimestamp() {
		return endTimeStamp;
	}

	public String getPacketType() {
		return "com.ibm.rational.test.lt.recorder.core.externalRecorderPacket";
	}

	public long getSize() {
		return 12;
	}

	public long getStartTimestamp() {
		return startTimeStamp;
	}
	
	protected void setStartTimeStamp(long startTimeStamp) {
		this.startTimeStamp = startTimeStamp;
	}
	
	/**
	 * Unlike the other two setters this one is package-private, so subclasses outside this package
	 * cannot set the end timestamp.
	 */
	void setEndTimeStamp(long endTimeStamp) {
		this.endTimeStamp = endTimeStamp;
	}
	
	
	protected void setContent(IPacketAttachment content ){
		this.content = content;
	}

}
