/*
 * Holds one HTTP/2 frame's header fields and a payload object chosen by frame type. The
 * constructor stores the header values and then builds the payload at once. toBuffer writes the
 * header fields followed by the payload's own bytes.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames;

import com.ibm.rational.test.lt.recorder.proxy.h2.IConnectionSettings;
import com.ibm.rational.test.lt.recorder.proxy.h2.IFrame;
import com.ibm.rational.test.lt.recorder.proxy.h2.IFramePayload;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.BufferUtils;

import java.io.IOException;
import java.io.OutputStream;

public class Frame implements IFrame   {
	
	IConnectionSettings connectionSettings;
	
	int framePayloadLen;
	int frameType;
	int frameFlags;
	int streamId;
	IFramePayload framePayload;
	

	public Frame(IConnectionSettings connectionSettings,int len, int type, int flags, int stream) throws IOException {
		this.connectionSettings=connectionSettings;
		framePayloadLen=len;
		frameType=type;
		frameFlags=flags;
		streamId=stream;
		// Runs last so that the payload, which is built with this frame, can already see the
		// length, type, flags and stream set above.
		createFramePayload();
	}
	

	/**
	 * Type codes 0 to 9 and 32 each map to one payload class. Any other code throws
	 * IllegalStateException, so the constructor fails and no frame is made.
	 */
	private void createFramePayload() throws IOException {
		switch (frameType) {
		case 0: // DATA
			framePayload=new Data(this);
			break;
		case 1: // HEADERS
			framePayload=new Headers(this);
			break;
		case 2: // PRIORITY
			framePayload=new Priority(this);
			break;
		case 3: // RST_STREAM
			framePayload=new RstStream(this);
			break;
		case 4: // SETTINGS
			framePayload=new Settings(this);
			break;
		case 5: // PUSH_PROMISE
			framePayload=new PushPromise(this);
			break;
		case 6: // PING
			framePayload=new Ping(this);
			break;
		case 7: // GOAWAY
			framePayload=new GoAway(this);
			break;
		case 8: // WINDOW_UPDATE
			framePayload=new WindowUpdate(this);
			break;
		case 9: // CONTINUATION
			framePayload=new Continuation(this);
			break;
		case 32: // client preface
			framePayload=new ClientPreface(this);
			break;
		default:
			throw new IllegalStateException("Not an HTTP2 FRAME: Code is:"+frameType);
		}
		
	}
	
	/**
	 * Writes length, type, flags and stream id in that order before the payload bytes. The length
	 * written is the stored framePayloadLen and is not recomputed from the payload.
	 */
	public void toBuffer(OutputStream os) throws IOException {
		BufferUtils.writeInt24(os,framePayloadLen);
		BufferUtils.writeInt8(os,frameType);
		BufferUtils.writeInt8(os,frameFlags); 
		BufferUtils.writeInt31(os, streamId); 
		framePayload.toBuffer(os);
	}

	
	public int getFramePayloadLen() {
		return framePayloadLen;
	}

	
	public IConnectionSettings getConnectionSettings() {
		return connectionSettings;
	}


	@Override
	public int getType() {
		return frameType;
	}

	@Override
	public int getFlag() {
		return frameFlags;
	}

	@Override
	public int getStream() {
		return streamId;
	}

	@Override
	public IFramePayload getFramePayload() {
		return framePayload;
	}


	/**
	 * Delegates wholly to the payload, so the header fields do not appear in the text.
	 */
	@Override
	public String toString() {
		return framePayload.toString();
	}
	
	
	

}
