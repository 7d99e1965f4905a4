/*
 * Parses and writes an HTTP/2 PUSH_PROMISE payload, reusing the fields, decode and buffer handling
 * of Headers. Its layout is an optional pad length, a 31-bit promised stream id, the header block
 * fragment and optional padding, chosen by the PADDED flag only. Decoded header fields go into the
 * inherited headerElements list, and toBuffer writes them back through the connection's encoder.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames;

import com.ibm.rational.test.lt.http.common.util.BufferUtils;
import com.ibm.rational.test.lt.recorder.proxy.h2.IFramePayload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class PushPromise extends Headers implements IFramePayload {

	private int promisedStreamId;

	public PushPromise(RecorderFrame parent) {
		// The Headers constructor has already run with this frame's flags; END_HEADERS and PADDED
		// are read again, the list and padLen are reset, and init is called again for this layout.
		super(parent);
		int f = parent.getFlag();
		this.end_headers = ((f & 0x04) != 0);
		this.padded = ((f & 0x08) != 0);
		this.headerElements = new ArrayList<HeaderElement>();
		this.padLen = 0;
		init();
	}
	
	@Override
	protected void stateComplete(int state) throws IOException{
		byte[] t = bos.toByteArray();
		if (padded) {
				switch(state) {
				case 0: // padLen
					padLen = t[0] & 0xFF;
					// The pad must fit after the 1-byte pad length and the 4-byte promised id, so
					// a 40-byte payload allows padLen up to 35.
					if (padLen > parent.getFramePayloadLen() - 1 - 4) {
						throw new IOException("Pad length exceeds frame payload len: " + padLen);
					}
					break;
				case 1: // Promised Id
					// The top bit of the promised id word is reserved and is dropped by the mask.
					int t32 = ((t[0] & 0xFF) << 24 | (t[1] & 0xFF)<<16 | (t[2] & 0xFF) <<8 | (t[3] & 0x000000FF));
					this.promisedStreamId = (t32 & (0x7FFFFFFF));
					break;
				case 2: // Header Field Block Fragment
					decode(t);
					break;
				case 3: // Padding
					pad = new byte[t.length];
					System.arraycopy(t, 0, pad, 0, t.length);
					break;
				default:
					throw new IllegalStateException("Invalid state: " + state);
				}
			} else {
				switch(state) {
				case 0: // Promised Stream Id
					int t32 = ((t[0] & 0xFF) << 24 | (t[1] & 0xFF)<<16 | (t[2] & 0xFF) <<8 | (t[3] & 0x000000FF));
					this.promisedStreamId = (t32 & (0x7FFFFFFF));
					break;
				case 1: //Header Field Block Fragment
					decode(t);
					break;
				default:
					throw new IllegalStateException("Invalid state: " + state);
				}
		}
	}

	@Override
	protected int getTarget(int state) {
		// With PADDED, a 40-byte payload and padLen 5, the states need 1, 4, 30 and 5 bytes;
		// without it, 4 bytes of id and then the rest.
		if (padded) {
				switch(state) {
				case 0: // padLen
					return 1; // 8
				case 1: // Promised Stream Id 
					return 4; // 31
				case 2:  //MD Block Fragment
					return parent.getFramePayloadLen()-1-4-padLen;
				case 3:  //pad
					return padLen;
				default:
					return 0; // Was complete
				}
			}else {
				switch(state) {
				case 0: // Promised Stream Id
					return 4; // 31
				case 1: //Header Field Block Fragment
					return parent.getFramePayloadLen()-4;
				default:
					return 0; // Was complete
				}
			}
	}

	@Override
	protected OutputStream getOutputStream(int state) {
		bos = new ByteArrayOutputStream(); 
		return bos;
	}

	@Override
	public void toBuffer(OutputStream os) throws IOException {
		if (padded) {
			BufferUtils.writeInt8(os, padLen);
		}
		// The promised id is written as 31 bits through writeInt31.
		BufferUtils.writeInt31(os, this.promisedStreamId);

		for (HeaderElement h : this.headerElements) {
			h.toBuffer(os, this.parent);
		}
	
		if (padLen > 0) {
			BufferUtils.writeBytes(os, pad);
		}

	}

	public String toString() {
		String ret = new StringBuilder()
		.append("PUSH_PROMISE").append(" Stream: ").append(this.parent.getStream()).append(" len: ").append(this.parent.getFramePayloadLen())
		.append(" padded: ").append(this.padded)
		.append(" end_headers: ").append(this.end_headers)
		.append(" promisedStreamId: ").append(this.promisedStreamId)
		.append("\n")
		.toString();

		for(HeaderElement h : headerElements) {
			ret += h.toString();
		}

		return ret;
	}

	/**
	 * Returns the promised stream's id, not the stream the frame arrived on; toString uses
	 * parent.getStream() for that.
	 */
	public int getStream() {
		return this.promisedStreamId;
	}
}
