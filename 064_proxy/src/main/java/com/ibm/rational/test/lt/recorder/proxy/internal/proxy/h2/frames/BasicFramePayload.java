/*
 * Base for HTTP/2 frame payload parsers; it keeps the owning frame and adds toByteString for
 * dumps.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames;

import com.ibm.rational.test.lt.recorder.proxy.h2.IRecorderFrame;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.AbstractStateBufferedOutputStream;

import java.io.IOException;
import java.io.OutputStream;

public abstract class BasicFramePayload extends AbstractStateBufferedOutputStream {
	protected IRecorderFrame parent;
	public BasicFramePayload(IRecorderFrame parent) {
		this.parent = parent;
	}
	protected abstract void toBuffer(OutputStream os) throws IOException;
	/**
	 * Example: 20 bytes with maxBytes 160 give one tab-indented line of 16 hex bytes, then 4 more;
	 * an array longer than maxBytes ends with "...".
	 */
	public static String toByteString(byte t[], int maxBytes) {
		int len = Math.min(maxBytes, t.length);
		int nbLines = len/16;
		String ret = "	";
		for(int i=0;i<nbLines;i++) {
			for(int j=0;j<16;j++) {
				ret += "0x"+String.format("%02X", t[i*16+j])+" ";
			}
			ret += "\n	";
		}
		for(int i=nbLines*16;i<len;i++) {
			ret += "0x"+String.format("%02X", t[i])+" ";
		}
		if(len != t.length) ret += "...";
		return ret;
	}
}
