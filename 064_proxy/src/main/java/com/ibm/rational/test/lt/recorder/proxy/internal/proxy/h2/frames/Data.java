/*
 * Parses a DATA frame payload in one state, or in three when padded: a pad-length byte, the data,
 * then the padding. toBuffer writes them back in that order, and toString dumps up to 160 data
 * bytes.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames;

import com.ibm.rational.test.lt.http.common.util.BufferUtils;
import com.ibm.rational.test.lt.recorder.proxy.h2.IFramePayload;
import com.ibm.rational.test.lt.recorder.proxy.h2.IRecorderFrame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Data extends BasicFramePayload implements IFramePayload {
	private ByteArrayOutputStream bos;
	private boolean padded;
	public int padLen;
	private byte[] data;
	private byte[] pad;
	private boolean end_stream;
	public Data(IRecorderFrame parent) {
		super(parent);
		int flag = parent.getFlag();
		// Flag bit 0x1 is END_STREAM and bit 0x8 is PADDED.
		end_stream = (flag & 1) !=0;
		padded = (flag & 8) != 0;
		padLen=0;
		init();
		
	}
	@Override
	public void toBuffer(OutputStream os) throws IOException {
		// Nothing is written until the data state has completed.
		if(data == null) return;
		if(padded) {
			BufferUtils.writeInt8(os, padLen);
		}
		BufferUtils.writeBytes(os, data);
		if(padLen > 0) {
			BufferUtils.writeBytes(os, pad);
		}
	}
	@Override
	protected void stateComplete(int state) throws IOException {
		// Each state's bytes arrive in the buffer that getOutputStream created for that state at
		// init.
		byte t[] = bos.toByteArray();
		if(padded) {
			switch(state) {
			case 0:	padLen = t[0]&0xFF;
				// The pad must fit after the length byte: with a payload length of 10, a padLen up
				// to 9 is accepted and 10 is rejected.
				if(padLen > parent.getFramePayloadLen() - 1) {
					throw new IOException(new StringBuilder().append("Invalid pad length: ").append(padLen).append(" for frame length: ").append(parent.getFramePayloadLen()).toString());
				}
				break;
			case 1: data = new byte[t.length];
					System.arraycopy(t,0,data,0, t.length);
				break;
			case 2: pad = new byte[t.length];
					System.arraycopy(t,0,pad,0, t.length);
				break;
			default: 
				throw new IllegalStateException();
			}
		} else {
			switch(state) {
			case 0: data = new byte[t.length];
					System.arraycopy(t,0,data,0, t.length);
				break;
			default: 
				throw new IllegalStateException();
			}
		}
	}
	@Override
	protected int getTarget(int state) {
		if(padded) {
			switch(state) {
			case 0: return 1;
			// Reads padLen, which stateComplete(0) sets before init asks for state 1. Example: a
			// payload of 10 with padLen 3 gives states of 1, 6 and 3 bytes.
			case 1: return parent.getFramePayloadLen() -1 -padLen;
			case 2: return padLen;
			}
		} else {
			switch(state) {
			case 0: return parent.getFramePayloadLen();
			}
		}
		return 0;
	}
	@Override
	protected OutputStream getOutputStream(int state) {
		bos = new ByteArrayOutputStream();
		return bos;
	}
	@Override
	public String toString() {
		String ret = new StringBuilder().append("DATA ").append("Stream: ").append(parent.getStream()).append(" len: ").append(parent.getFramePayloadLen()).append(" padded: ").append(padded).append(" end_stream: ").append(end_stream).append("\n").toString();
		if(parent.getFramePayloadLen() > 0) {
			ret += toByteString(data, 160);
		}
		ret += "\n";
		return ret;
	}
	public boolean isEndStream() {
		return end_stream;
	}
}
