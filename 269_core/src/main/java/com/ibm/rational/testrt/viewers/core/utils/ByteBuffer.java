/*
 * Holds a byte array with a valid length and a read cursor, so bytes are consumed one at a time up
 * to the length rather than the array size.
 */
package com.ibm.rational.testrt.viewers.core.utils;

public class ByteBuffer {
	private byte[] buff;
	private int len;
	private int read_index;

	public ByteBuffer(int size) {
		buff = new byte[size];
		len = 0;
		read_index = 0;
	}

	public int getLength() {
		return len;
	}

	public byte[] getBytes() {
		return buff;
	}

	public int getSize() {
		return buff.length;
	}

	/**
	 * This method and setBytes both reset the cursor to zero, so reading starts again at the first
	 * byte.
	 */
	public void setLength(int l) {
		len = l;
		read_index = 0;
	}

	public void setBytes(byte[] b, int l) {
		buff = b;
		len = l;
		read_index = 0;
	}

	public boolean canRead() {
		if (read_index < len)
			return true;
		return false;
	}

	public int available() {
		return len - read_index;
	}

	public int getReadIndex() {
		return read_index;
	}

	public void setReadIndex(int ri) {
		read_index = ri;
	}

	/**
	 * read returns the byte at the cursor and advances it, while get only peeks; both throw once
	 * the cursor reaches the length.
	 */
	public byte read() {
		if (canRead()) {
			return buff[read_index++];
		}
		throw new Error("read buffer overflow");
	}

	public byte get() {
		if (canRead()) {
			return buff[read_index];
		}
		throw new Error("get buffer error");
	}

	@Override
	public String toString() {
		String s = super.toString();
		if (len > 0)
			s += new String(buff, 0, len);
		return s;
	}
}
