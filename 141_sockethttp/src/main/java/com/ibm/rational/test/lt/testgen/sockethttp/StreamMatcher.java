/*
 * Detects one byte pattern in an InputStream a byte at a time, keeping the last pattern-length
 * bytes in a ring buffer. searchIn consumes bytes until the pattern completes, and the read
 * variants also return or copy the bytes they consume. Buffer, pos and count persist across calls,
 * so a match can span calls until reset. The pattern must be non-empty, because addToBuffer writes
 * into a buffer of pattern length.
 */
package com.ibm.rational.test.lt.testgen.sockethttp;

import java.io.IOException;
import java.io.InputStream;

//Matching one pattern
public class StreamMatcher {
	private final byte[] toMatch;
	private byte[] buffer;
	private int pos;
	private int count;
	private boolean found;
	private boolean IOLimitReach;

	public boolean isFound() {
		return found;
	}

	public int getCount() {
		return count;
	}

	public StreamMatcher(byte[] toMatch) {
		this.toMatch = toMatch;
		buffer = new byte[toMatch.length];
		pos = 0;
		count = 0;
	}

	public StreamMatcher(String toMatch) {
		this.toMatch = toMatch.getBytes();
		buffer = new byte[this.toMatch.length];
		pos = 0;
		count = 0;
	}

	public byte[] getToMatch() {
		return toMatch;
	}

	public String getToMatchString() {
		return new String(toMatch);
	}

	public void reset() {
		pos = 0;
		count = 0;
		found = false;
	}

	/**
	 * Once the buffer is full, pos is the oldest slot. Example: with pattern "ab" and stream
	 * "xab", after 'b' pos is 1, buffer[1] is 'a' and buffer[0] is 'b', so both compare equal.
	 */
	private boolean match() {
		boolean res = false;
		if (count >= toMatch.length) {
			res = true;
			int i = 0;
			while (res && (i < toMatch.length)) {
				res = (toMatch[i] == buffer[(i + pos) % toMatch.length]);
				i++;
			}
		}
		return res;
	}

	public boolean searchIn(InputStream is) throws IOException {
		found = false;
		int c;
		while (!found && (c = is.read()) != -1) {
			addToBuffer(c);
			found = match();
		}
		return found;
	}
	
	
	public boolean searchIn(InputStream is, int limit) throws IOException {
		found=false;
		int c, nb = 0;
		while (!found && (nb < limit) && (c = is.read()) != -1) {
			addToBuffer(c);
			found = match();
			nb++;
		}
		// This is true whenever limit bytes were consumed, even if the last of them completed the
		// match; a limit of 0 sets it at once.
		IOLimitReach=nb>=limit;
		return found;
	}

	public boolean isIOLimitReach() {
		return IOLimitReach;
	}

	public int read(InputStream is, byte[] b) throws IOException {
		return read(is, b, b.length);
	}

	public int read(InputStream is) throws IOException {
		found = false;
		int c = is.read();
		addToBuffer(c);
		found = match();
		return c;
	}

	private int read(InputStream is, byte[] b, int len) throws IOException {
		int lu = 0;
		found = false;
		int c = 0;
		while (!found && (lu < len) && (c = is.read()) != -1) {
			b[lu] = (byte) c;
			lu++;
			addToBuffer(c);
			found = match();
		}
		// Returns -1 only when the stream ended before any byte was read. Copying stops right
		// after the byte that completes the match.
		return (c == -1 && lu == 0 ? -1 : lu);
	}

	private void addToBuffer(int c) {
		buffer[pos] = (byte) c;
		pos++;
		pos %= toMatch.length;
		count++;
	}
}
