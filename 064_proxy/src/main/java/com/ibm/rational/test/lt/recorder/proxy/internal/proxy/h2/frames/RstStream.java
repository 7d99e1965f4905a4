/*
 * Parses and writes the 32-bit error code of an HTTP/2 RST_STREAM payload, read in a single 4-byte
 * state.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames;

import com.ibm.rational.test.lt.http.common.util.BufferUtils;
import com.ibm.rational.test.lt.recorder.proxy.h2.IFramePayload;
import com.ibm.rational.test.lt.recorder.proxy.h2.IRecorderFrame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RstStream extends BasicFramePayload implements IFramePayload {

	private int errorCode;
	private ByteArrayOutputStream bos;
	
	public RstStream(IRecorderFrame parent) {
		super(parent);
		init();
	}

	@Override
	protected void stateComplete(int state) throws IOException {
		byte[] t = bos.toByteArray();
		// Big-endian 32 bits; codes at or above 2^31 become negative as a Java int but are written
		// back unchanged.
		this.errorCode = ((t[0] & 0xFF) << 24 | (t[1] & 0xFF) << 16 
			| (t[2] & 0xFF) << 8 | (t[3] & 0x000000FF)); 
	}

	/**
	 * Accepts only a 4-byte payload and throws IllegalStateException otherwise.
	 */
	@Override
	protected int getTarget(int state) {
		// 32
		if (this.parent.getFramePayloadLen() != 4) {
			throw new IllegalStateException("Frame payload len for RstStream should be 4");
		}
		return this.parent.getFramePayloadLen();
	}

	@Override
	protected OutputStream getOutputStream(int state) {
			bos = new ByteArrayOutputStream(); 
			return bos;
	}

	@Override
	public void toBuffer(OutputStream os) throws IOException {
		// Writes the same 4 bytes that were parsed.
		BufferUtils.writeInt32(os, this.errorCode);
	}
	
	public String toString() {
		return new StringBuilder()
			.append("RST_STREAM").append(" Stream: ").append(this.parent.getStream()).append(" len: ").append(this.parent.getFramePayloadLen())
			.append("errorCode: ").append(errorCode).append("\n").toString();
	}
}
