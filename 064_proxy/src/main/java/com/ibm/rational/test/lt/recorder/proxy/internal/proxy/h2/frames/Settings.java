/*
 * Parses and writes the parameters of an HTTP/2 SETTINGS frame. Each state takes 6 bytes and
 * yields one SettingsParameter, whose constructor applies the value to the connection settings as
 * soon as it is parsed. toBuffer writes the parameters back in arrival order.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames;

import com.ibm.rational.test.lt.recorder.proxy.h2.IFramePayload;
import com.ibm.rational.test.lt.recorder.proxy.h2.IRecorderFrame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Settings extends BasicFramePayload implements IFramePayload {

	private boolean ack;
	private List<SettingsParameter> parameters; //[]
	private ByteArrayOutputStream bos; // for decoding state

	public Settings(IRecorderFrame parent) {
		super(parent);
		// Flag bit 0x01 is ACK for SETTINGS.
		this.ack = ((parent.getFlag() & 0x01) != 0);
		this.parameters = new ArrayList<SettingsParameter>(1);
		init();
	}
	
	@Override
	protected void stateComplete(int state) throws IOException {	
			byte[] t = bos.toByteArray();
			// A 16-bit identifier followed by a 32-bit value; bytes 00 04 00 00 FF FF give
			// identifier 4 and value 65535.
			int id = ((t[0] & 0xFF) << 8 | (t[1] & 0x00FF));
			int value = ((t[2] & 0xFF) << 24 | (t[3] & 0xFF) << 16 | (t[4] & 0xFF) << 8 | (t[5] & 0x000000FF)); 

			this.parameters.add(new SettingsParameter(id, value, this.parent));
			
	}

	@Override
	protected int getTarget(int state) {
			// Every state needs 6 bytes, so a 12-byte payload holds two parameters.
			return 6; // 16 + 32;
	}

	@Override
	protected OutputStream getOutputStream(int state) {
			bos = new ByteArrayOutputStream(); 
			return bos;
	}
	
	public String toString() {
		String ret = new StringBuilder()
			.append("SETTINGS").append(" Stream: ").append(this.parent.getStream()).append(" len: ").append(this.parent.getFramePayloadLen())
			.append(" ack: ").append(this.ack)
			.append("\n")
			.toString();
		for (SettingsParameter p : this.parameters) {
			ret += p.toString();
		}
		return ret;
	}

	@Override
	public void toBuffer(OutputStream os) throws IOException {
		// An ACK frame with no parameters writes nothing.
		for (SettingsParameter p : parameters) {
			p.toBuffer(os);
		}
	}

	public List<SettingsParameter> getSettings() {
		return this.parameters;
	}
}
