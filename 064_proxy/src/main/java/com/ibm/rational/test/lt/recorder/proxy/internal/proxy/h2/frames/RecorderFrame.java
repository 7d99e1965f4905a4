/*
 * Represents one recorded HTTP/2 frame: the frame header fields plus a payload object chosen by
 * frame type as soon as the frame is built. Each payload gets this frame as its parent and reads
 * flags, payload length, stream and connection settings through it. toBuffer writes the 9-byte
 * frame header followed by whatever the payload writes.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames;

import com.ibm.rational.test.lt.http.common.frames.Frame;
import com.ibm.rational.test.lt.http.common.util.BufferUtils;
import com.ibm.rational.test.lt.recorder.proxy.h2.IConnectionSettings;
import com.ibm.rational.test.lt.recorder.proxy.h2.IFramePayload;
import com.ibm.rational.test.lt.recorder.proxy.h2.IRecorderFrame;

import java.io.IOException;
import java.io.OutputStream;

public class RecorderFrame extends Frame implements IRecorderFrame {

	IConnectionSettings connectionSettings;
	IFramePayload framePayload;

	public RecorderFrame(IConnectionSettings connectionSettings, int len, int type, int flags, int stream) {
		// The constructor takes length first but Frame's constructor takes it last, so the
		// argument order differs between the two.
		super(type, flags, stream, len);
		// Set before the payload is created, since payloads reach the connection settings through
		// their parent.
		this.connectionSettings = connectionSettings;
		createFramePayload();
		
	}

	/**
	 * Codes 0x00 to 0x09 are the standard HTTP/2 frame types; 0x20 selects ClientPreface, and any
	 * other code throws IllegalStateException.
	 */
	private void createFramePayload() {
		switch(this.frameType) {
		case 0x00: framePayload = new Data(this); break;
		case 0x01: framePayload = new Headers(this); break;
		case 0x02: framePayload = new Priority(this); break;
		case 0x03: framePayload = new RstStream(this); break;
		case 0x04: framePayload = new Settings(this); break;
		case 0x05: framePayload = new PushPromise(this); break;
		case 0x06: framePayload = new Ping(this); break;
		case 0x07: framePayload = new GoAway(this); break;
		case 0x08: framePayload = new WindowUpdate(this); break;
		case 0x09: framePayload = new Continuation(this); break;
		case 0x20: framePayload = new ClientPreface(this); break;
		default:
			throw new IllegalStateException("Not an HTTP2 FRAME: Code is:" + this.frameType);
		}
		
	}


	/**
	 * Header layout: 24-bit payload length, 8-bit type, 8-bit flags, 31-bit stream id; the stored
	 * payloadLen is written as is, not recomputed from the payload.
	 */
	public void toBuffer(OutputStream os) throws IOException {
		BufferUtils.writeInt24(os, payloadLen);
		BufferUtils.writeInt8(os, frameType);
		BufferUtils.writeInt8(os, frameFlags);
		BufferUtils.writeInt31(os, streamid);
		this.framePayload.toBuffer(os);
	}

	@Override
	public IConnectionSettings getConnectionSettings() {
		return this.connectionSettings;
	}

	@Override
	public IFramePayload getFramePayload() {
		return framePayload;
	}

	@Override
	public boolean isEndStream() {
		// Bit 0x1 is END_STREAM on DATA and HEADERS frames.
		return (frameFlags & 0x1) != 0;
	}
	
	public String toString() {
		return framePayload.toString();
	}
}
