/*
 * Parses a GOAWAY frame payload, collected whole as one state, into the last stream id, an error
 * code and trailing debug bytes. toBuffer writes them back, and toString shows the debug bytes as
 * text.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames;

import com.ibm.rational.test.lt.http.common.util.BufferUtils;
import com.ibm.rational.test.lt.recorder.proxy.h2.IFramePayload;
import com.ibm.rational.test.lt.recorder.proxy.h2.IRecorderFrame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class GoAway extends BasicFramePayload implements IFramePayload {
	private ByteArrayOutputStream bos;
	private int lastStreamId;
	private int errorCode;
	private byte[] additionalDebugData;
	public GoAway(IRecorderFrame parent) {
		super(parent);
		
		init();
		
	}
	@Override
	protected void stateComplete(int state) throws IOException {
		byte t[] = bos.toByteArray();
		// Both the buffer and the frame length must hold at least the 8 fixed bytes; shorter
		// payloads raise an IOException.
		if(t.length < 8 || parent.getFramePayloadLen() < 8) {
			throw new IOException(new StringBuilder().append("Invalid GOAWAY frame length: ").append(parent.getFramePayloadLen()).toString());
		}
		lastStreamId = (( (int)t[0]&0xFF ) << 24) | (( (int)t[1]&0xFF ) << 16) | (( (int)t[2]&0xFF ) << 8) | ( t[3] & 0xFF);
		// Clears the reserved top bit: bytes 0x80 0x00 0x00 0x05 give 5.
		lastStreamId &= 0x7FFFFFFF;
		errorCode = (( (int)t[4]&0xFF ) << 24 ) |(( (int)t[5]&0xFF ) << 16) | (( (int)t[6]&0xFF ) << 8) | ( t[7] & 0xFF);
		// The debug data is whatever follows the 8 fixed bytes: a 20-byte payload leaves 12.
		int l = parent.getFramePayloadLen()-8;
		additionalDebugData = new byte[l];
		System.arraycopy(t, 8, additionalDebugData, 0, l);
	}
	@Override
	protected int getTarget(int state) {
		return parent.getFramePayloadLen();
	}
	@Override
	protected OutputStream getOutputStream(int state) {
		bos = new ByteArrayOutputStream();
		return bos;
	}
	@Override
	public void toBuffer(OutputStream os) throws IOException {
		BufferUtils.writeInt31(os, lastStreamId);
		BufferUtils.writeInt32(os, errorCode);
		if(additionalDebugData.length > 0)
			BufferUtils.writeBytes(os, additionalDebugData);
	}
	
	@Override
	public String toString() {
		// The debug bytes are decoded with the platform default charset.
		return new StringBuilder().append("GOAWAY ").append("Stream: ").append(parent.getStream()).append(" len: ").append(parent.getFramePayloadLen()).append(" lastStreamId: ").append(lastStreamId).append(" errorCode: ").append(errorCode).append(" additionalDebugData: ").append(new String(additionalDebugData)).append("\n").toString();
	}
}
