/*
 * Parses and re-serialises the payload of an HTTP/2 HEADERS frame, whose layout depends on the
 * PADDED and PRIORITY flags read from the parent frame. The methods are keyed by a state index:
 * getTarget gives how many bytes the current state needs, getOutputStream supplies a fresh buffer
 * for it, and stateComplete parses that buffer. The four flag combinations give four state
 * sequences: padding length, priority fields, header block fragment and padding, with the absent
 * parts skipped. Header block fragments are decoded with the connection's shared decoder into
 * HeaderElement objects, and toBuffer writes them back through the shared encoder. PushPromise
 * reuses the fields and buffer handling with its own layout.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames;

import com.ibm.rational.test.lt.http.common.util.BufferUtils;
import com.ibm.rational.test.lt.recorder.proxy.h2.IFramePayload;
import com.ibm.rational.test.lt.recorder.proxy.h2.IRecorderFrame;
import com.twitter.hpack.HeaderListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Headers extends BasicFramePayload implements IFramePayload {

	public boolean padded;// : 1, end_stream : 1, end_headers: 1, priority: 1, ignored: 3;
	protected boolean end_stream;
	protected boolean end_headers;
	public boolean priority;
	public int padLen; // 8
	private boolean exclusive;
	public int streamDependency;
	public int weigth;
	protected byte[] pad;
	protected List<HeaderElement> headerElements;

	protected ByteArrayOutputStream bos; // the current working buffer, used to build padLen, streamDependency, Weigth or pad
	
	public Headers(IRecorderFrame parent) {
		super(parent);
		// Standard HTTP/2 flag bits: 0x01 END_STREAM, 0x04 END_HEADERS, 0x08 PADDED, 0x20
		// PRIORITY.
		int f = parent.getFlag();
		this.end_stream = ((f & 0x01) != 0);
		this.end_headers = ((f & 0x04) != 0);
		this.padded = ((f & 0x08) != 0);
		this.priority = ((f & 0x20) != 0);
		this.headerElements = new ArrayList<HeaderElement>();
		this.padLen = 0;
		init();
	}

	@Override
	protected void stateComplete(int state) throws IOException{
		// bos holds only the bytes of the state just finished, because getOutputStream replaces it
		// for every state.
		byte[] t = bos.toByteArray();
		if (padded) {
			if (priority) {
				switch(state) {
				case 0: // padLen
					padLen = t[0] & 0xFF;
					// The pad must fit after the 1-byte pad length and the 5 priority bytes; with
					// a 20-byte payload padLen may be at most 14, which leaves a 0-byte fragment.
					if (padLen > parent.getFramePayloadLen() - 1 - 5) {
						throw new IOException("Pad length exceeds frame payload len: " + padLen);
					}
					break;
				case 1: // Priority
					// Big-endian 32-bit word: the top bit is the exclusive flag and the lower 31
					// bits are the stream dependency, e.g. 0x80000003 gives exclusive true and
					// dependency 3.
					int t32 = ((t[0] & 0xFF) << 24 | (t[1] & 0xFF)<<16 | (t[2] & 0xFF) <<8 | (t[3] & 0x000000FF));
					this.exclusive = ((t32 & 0x80000000) != 0);
					this.streamDependency = (t32 & (0x7FFFFFFF));
					this.weigth = (t[4]&0xFF);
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
				case 0: //padLen
					padLen = t[0] & 0xFF;
					// Without priority fields only the pad length byte sits in front of the
					// fragment, so the limit is payload length minus 1.
					if (padLen > parent.getFramePayloadLen() - 1) {
						throw new IOException("Pad length exceeds frame payload len: " + padLen);
					}
					break;
				case 1: //Header Field Block Fragment
					decode(t);
					break;
				case 2: // Padding
					pad = new byte[t.length];
					System.arraycopy(t, 0, pad, 0, t.length);
					break;
				default:
					throw new IllegalStateException("Invalid state: " + state);
				}
			}
		} else if (priority) {
			switch(state) {
			case 0: // Priority
				int t32 = ((t[0] & 0xFF) << 24 | (t[1] & 0xFF)<<16 | (t[2] & 0xFF) <<8 | (t[3] & 0x000000FF));
				this.exclusive = ((t32 & 0x80000000) != 0);
				this.streamDependency = (t32 & (0x7FFFFFFF));
				this.weigth = (t[4]&0xFF);
				break;
			case 1: //Header Field Block Fragment
				decode(t);
				break;
			default:
				throw new IllegalStateException("Invalid state: " + state);
			}
		} else {
			switch(state) {
			case 0: // Header Field Block Fragment
			decode(t);
			break;
			default:
				throw new IllegalStateException("Invalid state: " + state);
			}
		}
	}

	/**
	 * Each field the decoder reports is appended to headerElements in order, and endHeaderBlock is
	 * called once per fragment.
	 */
	protected void decode(byte[] t) throws IOException  {
		this.parent.getConnectionSettings().getDecoder().decode(new ByteArrayInputStream(t), new HeaderListener() {

			@Override
			public void addHeader(byte[] name, byte[] value, boolean sensitive) {
				headerElements.add(new HeaderElement(name, value, sensitive));
			}
			
		});
		this.parent.getConnectionSettings().getDecoder().endHeaderBlock();
	}
	
	@Override
	protected int getTarget(int state) {
		// The byte counts must add up to the frame payload length; with PADDED and PRIORITY, a
		// 30-byte payload and padLen 4, the states need 1, 5, 20 and 4 bytes. The fragment size is
		// read after state 0 has set padLen.
		if (padded) {
			if (priority) {
				switch(state) {
				case 0: // padLen
					return 1; // 8
				case 1: // Priority
					return 5; // 32 + 8
				case 2:  //MD Block Fragment
					return parent.getFramePayloadLen()-1-padLen-5;
				case 3:  //pad
					return padLen;
				default:
					return 0; // Was complete
				}
			}else {
				switch(state) {
				case 0: // padLen
					return 1; // 8
				case 1: //Header Field Block Fragment
					return parent.getFramePayloadLen()-1-padLen; // pad and padding
				case 2: // padding
					return padLen;
				default:
					return 0; // Was complete
				}
			}
		} else {
			if (priority) {
				switch(state) {
				case 0: // Priority
					return 5; // 32 + 8
				case 1: //Header Field Block Fragment
					return parent.getFramePayloadLen()-5;
				default:
					return 0; // Was complete
				}
				
			} else {
				switch(state) {
				case 0: // Header Field Block Fragment
					return parent.getFramePayloadLen();
				default:
					return 0; // Was complete
					}
			}
		}
	}

	@Override
	protected OutputStream getOutputStream(int state) {
		// A new buffer per state keeps the bytes of earlier states out of the next stateComplete
		// call.
		bos = new ByteArrayOutputStream(); 
		return bos;
	}

	@Override
	public void toBuffer(OutputStream os) throws IOException {
		// Fields are written in wire order: pad length, priority word and weight, re-encoded
		// header fields, then the stored padding.
		if (padded) {
			BufferUtils.writeInt8(os, padLen);
		}
		if (priority) {
			int dependency = this.streamDependency;
			if (this.exclusive) {
				// Sets the top bit again to carry the exclusive flag next to the 31-bit
				// dependency.
				dependency |= 0x80000000;
			}
			BufferUtils.writeInt32(os, dependency);
			BufferUtils.writeInt8(os, this.weigth);
		}
	
		for (HeaderElement h : this.headerElements) {
			h.toBuffer(os, this.parent);
		}
		
		// Padding is written only when padLen is positive; pad stays null when no padding state
		// ran.
		if (padLen > 0) {
			BufferUtils.writeBytes(os, pad);
		}

	}
	
	public String toString() {
		String ret = new StringBuilder()
		.append("HEADERS").append(" Stream: ").append(parent.getStream())
		.append(" len: ").append(parent.getFramePayloadLen())
		.append(" padded: ").append(this.padded)
		.append(" priority: ").append(this.priority)
		.append(" end_stream: ").append(this.end_stream)
		.append(" end_headers: ").append(this.end_headers)
		.append("\n")
		.toString();

		for(HeaderElement h : headerElements) {
			ret += h.toString();
		}
		return ret;
	}

	/**
	 * Returns the live list, so callers that change it change what toBuffer writes.
	 */
	public List<HeaderElement> getHeaderElements() {
		return headerElements;
	}

}
