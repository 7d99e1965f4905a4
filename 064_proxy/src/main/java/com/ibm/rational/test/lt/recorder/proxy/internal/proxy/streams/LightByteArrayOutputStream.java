/*
 * Byte buffer for the proxy's header and chunk parsing: it exposes its internal array without
 * copying and searches for end-of-line or end-of-headers markers step by step across writes.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.streams;

import com.ibm.rational.test.lt.recorder.proxy.IHttpConstants;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class LightByteArrayOutputStream extends ByteArrayOutputStream {
	private int lastSeekPos = 0;
	
	public LightByteArrayOutputStream() {
		super();
	}
	
	public LightByteArrayOutputStream(int size) {
		super(size);
	}
	
	@Override
	public synchronized void reset() {
		super.reset();
		lastSeekPos = 0;
	}

	/**
	 * Returns the live backing array, which can be longer than size(): only the first size() bytes
	 * are valid, and later writes may replace the array.
	 */
	public synchronized byte[] getByteArray() {
		return this.buf;
	}

	public int containsEolMarker() {
		return containsMarker(IHttpConstants.EOL_MARKER_BYTES);
	}

	public int containsEohMarker() {
		return containsMarker(IHttpConstants.EOHEADERS_MARKER_BYTES);
	}

	/**
	 * Returns the offset just past the first marker, or -1. The search resumes at lastSeekPos:
	 * with a 4-byte marker and 10 bytes without a match, lastSeekPos is left at 6, so a marker
	 * split across writes is still found.
	 */
	private int containsMarker(byte[] marker) {
		byte[] data = this.getByteArray();
		int markerSize = marker.length;
		int dataSize = this.size();
		if (dataSize >= markerSize) {
			for (int k = lastSeekPos; k <= dataSize - markerSize; k++) {
				int i = 0;
				for (i = 0; i < markerSize; i++) {
					if (data[k + i] != marker[i]) {
						break;
					}
				}
				if (i == markerSize) {
					lastSeekPos = k + i;
					return k + i;
				} else {
					lastSeekPos = k;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Decodes as ISO-8859-1, one char per byte, and splits on LF with an optional preceding CR.
	 */
	public String[] extractLines(int off, int len) throws UnsupportedEncodingException {
		String big = new String(this.getByteArray(), off, len, "iso-8859-1");
		return big.split("\r?\n");
	}


}
