package com.ibm.rational.test.lt.services.server.moeb.recordinglogs.internal;

/**
 * Growable byte buffer. A size of zero or less starts it at 1024 bytes.
 */
public class ByteBuilder {

	private byte[] buf;
	private int len;

	public ByteBuilder(int size) {
		buf = new byte[size <= 0 ? 1024 : size];
		len = 0;
	}

	/**
	 * To append data to the buffer
	 * 
	 * @param data
	 *            data to append
	 * @param offset
	 *            offset in data to start append
	 * @param count
	 *            number of bytes to append
	 */
	public void append(byte[] data, int offset, int count) {
		// Grows to old capacity + count + 1024, e.g. capacity 1024 with 900 used plus 300 more
		// gives 2348.
		if (len + count > buf.length) {
			byte[] b = new byte[buf.length + count + 1024];
			System.arraycopy(buf, 0, b, 0, len);
			buf = b;
		}
		System.arraycopy(data, offset, buf, len, count);
		len += count;
	}

	/**
	 * The associated buffer
	 * 
	 * @return the associated buffer
	 */
	public byte[] getBuffer() {
		// This is the internal array. Only the first getLength() bytes are valid.
		return buf;
	}

	/**
	 * The number of valid bytes in the buffer
	 * 
	 * @return number of valid bytes in the buffer
	 */
	public int getLength() {
		return len;
	}

	/**
	 * To shrink the buffer so it contains only the data that has actually being
	 * appended.
	 * 
	 * @return the shrinked buffer (with only valid data in it)
	 */
	public byte[] compact() {
		// Replaces the internal array, so a later append has to grow it again.
		if (len != buf.length) {
			byte[] b = new byte[len];
			System.arraycopy(buf, 0, b, 0, len);
			buf = b;
		}
		return buf;
	}
}
