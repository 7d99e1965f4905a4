/*
 * Represents the HTTP/2 client connection preface. toBuffer always writes the fixed 24-byte
 * sequence below, while bytes written into the stream only fill scratch buffers.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames;

import com.ibm.rational.test.lt.http.common.util.BufferUtils;
import com.ibm.rational.test.lt.recorder.proxy.h2.IFramePayload;
import com.ibm.rational.test.lt.recorder.proxy.h2.IRecorderFrame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ClientPreface extends BasicFramePayload implements IFramePayload {
	private final byte[] clientPreface = {(byte)'P',(byte)'R',(byte)'I',(byte)' ',(byte)'*',(byte)' ',(byte)'H',
        (byte)'T',(byte)'T',(byte)'P',(byte)'/',(byte)'2',(byte)'.',(byte)'0',(byte)'\r',(byte)'\n',(byte)'\r',(byte)'\n',
        (byte)'S',(byte)'M',(byte)'\r',(byte)'\n',(byte)'\r',(byte)'\n'};
	private ByteArrayOutputStream bos;
	public ClientPreface(IRecorderFrame parent) {
		super(parent);
		
		init();
		
	}
	@Override
	public void toBuffer(OutputStream os) throws IOException {
		BufferUtils.writeBytes(os, clientPreface); 
	}
	@Override
	protected void stateComplete(int state) throws IOException {
	}
	/**
	 * Every state expects 15 bytes and stateComplete ignores them, so each 15-byte run lands in a
	 * new buffer that the next init replaces.
	 */
	@Override
	protected int getTarget(int state) {
		return 15;
	}
	@Override
	protected OutputStream getOutputStream(int state) {
		bos = new ByteArrayOutputStream();
		return bos;
	}
	
	@Override
	public String toString() {
		// The dump shows the fixed sequence, not the bytes received.
		String ret = "CLIENT_PREFACE\n";
		ret += toByteString(clientPreface, 160);
		ret += "\n";
		return ret;
	}
}
