package com.ibm.rational.ttt.common.protocols.ui.binaryeditor;

import com.ibm.rational.ttt.common.protocols.ui.encodings.IByteProvider;

/**
 * The bytes of an array from a start index to an end index (both included), read in turn by an
 * encoding; the index is that of the array.
 */
public class ByteProvider implements IByteProvider {

	private final byte[] data;

	private final int end;

	private int index;

	/** @param end the index of the last byte that may be read */
	public ByteProvider(byte[] data, int start, int end) {
		this.data = data;
		this.index = start;
		this.end = Math.min(end, data.length - 1);
	}

	/** The bytes from the start index to the end of the array. */
	public ByteProvider(byte[] data, int start) {
		this(data, start, data.length - 1);
	}

	/** All the bytes of the array. */
	public ByteProvider(byte[] data) {
		this(data, 0);
	}

	public boolean canRead() {
		return index <= end;
	}

	public byte read() {
		return data[index++];
	}

	public int getIndex() {
		return index;
	}
}
