/*
 * Watches a stream for either of two byte patterns, testing both against one ring buffer sized to
 * the longer pattern. After each byte is consumed, both patterns are checked against the newest
 * bytes, so both flags can turn true on the same byte. No method resets the state, so count and
 * buffer carry across calls.
 */
package com.ibm.rational.test.lt.testgen.sockethttp;

import java.io.IOException;
import java.io.InputStream;

//Match one pattern of two, one or zero
public class StreamMatcher2 {
	private final byte[] toMatch1;
	private final byte[] toMatch2;
	private byte[] buffer;
	private int pos;
	private int count;
	private boolean found1;
	private boolean found2;

	public int getCount() {
		return count;
	}

	public boolean isFound() {
		return found1 || found2;
	}

	public boolean isFound1() {
		return found1;
	}

	public boolean isFound2() {
		return found2;
	}

	public StreamMatcher2(byte[] toMatch1, byte[] toMatch2) {
		this.toMatch1 = toMatch1;
		this.toMatch2 = toMatch2;
		int len = toMatch1.length;
		if (len < toMatch2.length)
			len = toMatch2.length;
		// Sized to the longer pattern, so the shorter one is compared only against its own
		// trailing slots.
		buffer = new byte[len];
		pos = 0;
		count = 0;
		found1 = false;
		found2 = false;
	}

	public StreamMatcher2(String toMatch1, String toMatch2) {
		this.toMatch1 = toMatch1.getBytes();
		this.toMatch2 = toMatch2.getBytes();
		int len = this.toMatch1.length;
		if (len < this.toMatch2.length)
			len = this.toMatch2.length;
		buffer = new byte[len];
		pos = 0;
		count = 0;
		found1 = false;
		found2 = false;
	}

	// Buffer could be greater than match, we just keep length of pattern
	private boolean match(byte[] toMatch) {
		// The index steps back toMatch.length slots from pos, which is the next write slot. For
		// example, with buffer length 4, pattern length 2 and pos 1, it reads slots 3 then 0, the
		// two newest bytes. An empty pattern matches after the first byte.
		boolean res = false;
		if (count >= toMatch.length) {
			res = true;
			int i = 0;
			while (res && (i < toMatch.length)) {
				res = (toMatch[i] == buffer[(buffer.length + i + pos - toMatch.length) % buffer.length]);
				i++;
			}
		}
		return res;
	}

	public boolean searchIn(InputStream is) throws IOException {
		found1 = false;
		found2 = false;
		int c;
		while (!found1 && !found2 && (c = is.read()) != -1) {
			addToBuffer(c);
			found1 = match(toMatch1);
			found2 = match(toMatch2);
		}
		if (found1 || found2)
			return true;
		return false;
	}

	public int read(InputStream is, byte[] b) throws IOException {
		return read(is, b, b.length);
	}

	public int read(InputStream is) throws IOException {
		found1 = false;
		found2 = false;
		int c = is.read();
		addToBuffer(c);
		found1 = match(toMatch1);
		found2 = match(toMatch2);
		return c;
	}

	private int read(InputStream is, byte[] b, int len) throws IOException {
		int lu = 0;
		found1 = false;
		found2 = false;
		int c = 0;
		while (!found1 && !found2 && (lu < len) && (c = is.read()) != -1) {
			b[lu] = (byte) c;
			lu++;
			addToBuffer(c);
			found1 = match(toMatch1);
			found2 = match(toMatch2);
		}
		// Returns -1 only if the stream ended before any byte was read. Reading stops right after
		// either pattern completes.
		return (c == -1 && lu == 0 ? -1 : lu);
	}

	private void addToBuffer(int c) {
		buffer[pos] = (byte) c;
		count++;
		pos++;
		pos %= buffer.length;
	}
}
