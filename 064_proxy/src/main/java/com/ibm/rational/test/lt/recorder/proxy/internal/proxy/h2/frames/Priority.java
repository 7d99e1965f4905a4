/*
 * Parses and writes an HTTP/2 PRIORITY payload: a 5-byte block holding the exclusive bit, a 31-bit
 * stream dependency and an 8-bit weight. The payload is read in one state sized by getTarget, and
 * toBuffer rebuilds the same 5 bytes.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames;

import com.ibm.rational.test.lt.http.common.util.BufferUtils;
import com.ibm.rational.test.lt.recorder.proxy.h2.IFramePayload;
import com.ibm.rational.test.lt.recorder.proxy.h2.IRecorderFrame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Priority extends BasicFramePayload implements IFramePayload {
	private int streamDepency;
	private boolean exclusive;
	private int weight;
	private ByteArrayOutputStream bos;

	public Priority(IRecorderFrame parent) {
		super(parent);
		init();
	}

	@Override
	public void toBuffer(OutputStream os) throws IOException {
		// Puts the exclusive flag back into the top bit above the 31-bit dependency.
		int dep = this.streamDepency | (this.exclusive ? 0x80000000 : 0);
		BufferUtils.writeInt32(os, dep);
		BufferUtils.writeInt8(os, this.weight);
		
	}

	@Override
	protected void stateComplete(int state) throws IOException {
		byte[] t = bos.toByteArray();
		// Bytes 80 00 00 03 0F give exclusive true, dependency 3 (top bit masked off) and weight
		// 15.
		this.exclusive = (t[0] & 0x80) != 0;
		this.streamDepency = ((t[0] & 0xFF) << 24 | (t[1] & 0xFF) << 16 | (t[2] & 0xFF) << 8
				| (t[3] & 0x000000FF)) & 0x7FFFFFFF;
		this.weight = (t[4] & 0xFF);
	}

	@Override
	protected int getTarget(int state) {
		// Any payload length other than 5 is rejected with IllegalStateException.
		if (this.parent.getFramePayloadLen() != 5) {
			throw new IllegalStateException("Frame payload len for Priority should be 5");
		}
		return this.parent.getFramePayloadLen();
	}

	@Override
	protected OutputStream getOutputStream(int state) {
		bos = new ByteArrayOutputStream();
		return bos;
	}
	
	public String toString() {
		String ret = new StringBuilder()
		.append("PRIORITY").append(" Stream: ").append(this.parent.getStream()).append(" len: ").append(this.parent.getFramePayloadLen())
		.append(" StreamDependency: ").append(this.streamDepency)
		.append(" Weight: ").append(this.weight)
		.append("\n")
		.toString();
		return ret;
	}

}
