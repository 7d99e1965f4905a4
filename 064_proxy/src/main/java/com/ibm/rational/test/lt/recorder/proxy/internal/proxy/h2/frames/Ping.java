/*
 * Parses and writes the 8 opaque bytes of an HTTP/2 PING frame, reading the ACK flag from the
 * parent frame; the state methods accept only an 8-byte payload.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames;

import com.ibm.rational.test.lt.http.common.util.BufferUtils;
import com.ibm.rational.test.lt.recorder.proxy.h2.IFramePayload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Ping extends BasicFramePayload implements IFramePayload {
	private boolean ack;
	private byte[] opaqueData; // [8]
	private ByteArrayOutputStream bos;

	public Ping(RecorderFrame parent) {
		super(parent);
		// Flag bit 0x01 is ACK for PING.
		this.ack = ((parent.getFlag() & 0x01) != 0);
		this.opaqueData = new byte[8];
		init();
		
	}
	
	@Override
	protected void stateComplete(int state) throws IOException {
		byte[] t = bos.toByteArray();
		// getTarget has already required exactly 8 bytes, so the copy fills opaqueData exactly.
		System.arraycopy(t, 0, opaqueData, 0, t.length);
	}

	@Override
	protected int getTarget(int state) {
		// The length is checked every time a byte count is asked for, so a PING frame of any other
		// size fails with IllegalStateException.
		if (this.parent.getFramePayloadLen() != 8) {
			throw new IllegalStateException("Frame payload len for Ping should be 8");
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
		// Always writes the full 8 bytes, zeros if nothing was parsed.
		BufferUtils.writeBytes(os, this.opaqueData);
	}
	
	public String toString() {
		String ret =
			new StringBuilder()
			.append("PING").append(" Stream: ").append(this.parent.getStream()).append(" len: ").append(this.parent.getFramePayloadLen()).append(" ack: ")
			.append(this.ack)
			.append("\n").toString();
		if (this.parent.getFramePayloadLen()>0)	{
			ret+= toByteString(opaqueData, 160);
		}
		ret += "\n";
		
		return ret;
	}

}
