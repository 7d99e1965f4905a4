package com.ibm.rational.test.lt.http.common.frames;

/**
 * An HTTP/2 frame header as read from the wire; subclasses add the payload.
 */
public class Frame implements IFrame {

	protected int frameType;
	protected int frameFlags;
	protected int streamid;
	protected int payloadLen;

	public Frame(int type, int flags, int streamid, int payloadLen) {
		this.frameType = type;
		this.frameFlags = flags;
		this.streamid = streamid;
		this.payloadLen = payloadLen;
	}

	public int getFramePayloadLen() {
		return payloadLen;
	}

	public int getType() {
		return frameType;
	}

	public int getFlag() {
		return frameFlags;
	}

	public int getStream() {
		return streamid;
	}

}
