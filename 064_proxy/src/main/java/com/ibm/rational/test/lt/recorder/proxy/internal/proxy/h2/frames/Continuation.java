/*
 * Parses a CONTINUATION frame payload. The whole payload is collected as a single state and then
 * HPACK-decoded into header elements with the connection's shared decoder. toBuffer writes those
 * elements back out through HeaderElement, and toString lists them.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames;

import com.ibm.rational.test.lt.recorder.proxy.h2.IFramePayload;
import com.ibm.rational.test.lt.recorder.proxy.h2.IRecorderFrame;
import com.twitter.hpack.HeaderListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Continuation extends BasicFramePayload implements IFramePayload {
	private ByteArrayOutputStream bos;
	private boolean end_headers;
	private List<HeaderElement> headerElements;
	public Continuation(IRecorderFrame parent) {
		super(parent);
		int flag = parent.getFlag();
		// Bit 0x4 of the frame flags is END_HEADERS; it is kept only for toString.
		end_headers = (flag & 4) != 0;
		headerElements = new ArrayList<HeaderElement>();
		
		init();
		
	}
	@Override
	protected void stateComplete(int state) throws IOException {
		byte t[] = bos.toByteArray();
		switch(state) {
		case 0: 
			// The decoder belongs to the connection settings, and HPACK keeps its dynamic table
			// across header blocks, so frames must be decoded in the order they arrived on the
			// connection.
			decode(t);
			break;
		default :
			throw new IllegalStateException(new StringBuilder().append("Invalid state: ").append(state).toString());
		}
	}
	private void decode(byte[] t) throws IOException {
		parent.getConnectionSettings().getDecoder().decode(new ByteArrayInputStream(t), new HeaderListener() {
			
			@Override
			public void addHeader(byte[] name, byte[] value, boolean sensitive) {
				headerElements.add(new HeaderElement(name, value, sensitive));
			}
		});
		// The header block is closed after every CONTINUATION payload, not only when end_headers
		// is set.
		parent.getConnectionSettings().getDecoder().endHeaderBlock();
	}
	@Override
	protected int getTarget(int state) {
		switch(state) {
		// Only state 0 has a length, which is the full frame payload length.
		case 0: return parent.getFramePayloadLen();
		}
		return 0;
	}
	@Override
	protected OutputStream getOutputStream(int state) {
		bos = new ByteArrayOutputStream();
		return bos;
	}
	@Override
	public void toBuffer(OutputStream os) throws IOException {
		for(HeaderElement h : headerElements) {
			h.toBuffer(os, parent);
		}
	}
	@Override
	public String toString() {
		String ret = new StringBuilder().append("CONTINUATION Stream: ").append(parent.getStream()).append(" len: ").append(parent.getFramePayloadLen()).append(" end_headers: ").append(end_headers).append("\n").toString();
		for(HeaderElement h : headerElements) {
			ret += h.toString();
		}
		return ret;
	}
	public List<HeaderElement> getHeaderElements() {
		return headerElements;
	}
}
