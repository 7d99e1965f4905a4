/*
 * Watches a stream for any of several byte patterns using one ring buffer sized to the longest,
 * re-checking every pattern after each consumed byte. checkmatch rewrites the whole found array,
 * so it shows only which patterns end at the latest byte, not earlier hits. Variants taking num
 * read until that one pattern completes and ignore matches of the others; the limit variant also
 * records whether the byte budget ran out. Buffer, pos and count persist across calls until reset.
 */
package com.ibm.rational.test.lt.testgen.sockethttp;

import java.io.IOException;
import java.io.InputStream;

//Match one pattern of several, one or zero
public class StreamMultipleMatcher {
	private final byte[][] toMatch;
	private byte[] buffer;
	private int pos;
	private int count;
	private boolean[] found;
	private boolean IOLimitReach;

	public boolean isFound(int num) {
		return found[num];
	}

	public boolean isFound() {
		boolean res = false;
		int i = 0;
		while (!res && (i < found.length)) {
			res = found[i];
			i++;
		}
		return res;
	}

	public int getCount() {
		return count;
	}

	public StreamMultipleMatcher(byte[][] toMatch) {
		this.toMatch = toMatch;
		// Needs at least one pattern, since the length scan starts from the first one.
		int l = toMatch[0].length;
		for (int i = 1; i < toMatch.length; i++) {
			if (l < toMatch[i].length)
				l = toMatch[i].length;
		}
		found = new boolean[toMatch.length];
		buffer = new byte[l];
		pos = 0;
		count = 0;
	}

	public StreamMultipleMatcher(String[] stringToMatch) {
		toMatch = new byte[stringToMatch.length][];
		// Because l starts at 0, an empty array gives a zero-length buffer, and addToBuffer then
		// fails on the first byte.
		int l = 0;
		for (int i = 0; i < toMatch.length; i++) {
			toMatch[i] = stringToMatch[i].getBytes();
			if (l < toMatch[i].length)
				l = toMatch[i].length;
		}
		found = new boolean[toMatch.length];
		buffer = new byte[l];
		pos = 0;
		count = 0;
	}

	/**
	 * The buffer bytes are left in place. With count back at 0, match cannot read them until
	 * enough new bytes have overwritten them.
	 */
	public void reset() {
		pos = 0;
		count = 0;
		for (int i = 0; i < found.length; i++)
			found[i] = false;
	}

	// Buffer could be greater than match, we just keep length of pattern
	private boolean match(int num) {
		// Compares the pattern with the slots from pos minus the pattern length up to pos minus 1,
		// wrapped by the buffer length. The result is also stored in found[num].
		boolean res = false;
		if (count >= toMatch[num].length) {
			res = true;
			int i = 0;
			while (res && (i < toMatch[num].length)) {
				int j = (buffer.length + i + pos - toMatch[num].length) % buffer.length;
				res = (toMatch[num][i] == buffer[j]);
				i++;
			}
		}
		found[num] = res;
		return res;
	}

	public boolean searchIn(InputStream is) throws IOException {
		boolean found = false;
		int c;
		while (!found && (c = is.read()) != -1) {
			addToBuffer(c);
			found = checkmatch();
		}
		return found;
	}

	public boolean searchIn(InputStream is, int num) throws IOException {
		boolean found = false;
		int c;
		while (!found && (c = is.read()) != -1) {
			addToBuffer(c);
			checkmatch();
			// Only pattern num ends the loop; other patterns may match, and their flags are
			// overwritten on the next byte.
			found = this.found[num];
		}
		return found;
	}

	public boolean searchIn(InputStream is, int num, int limit) throws IOException {
		boolean found = false;
		int c, nb = 0;
		while (!found && (nb < limit) && (c = is.read()) != -1) {
			addToBuffer(c);
			checkmatch();
			found = this.found[num];
			nb++;
		}
		// True once limit bytes were consumed, even if the last one completed pattern num.
		IOLimitReach = nb >= limit;
		return found;
	}

	private boolean checkmatch() {
		boolean found = false;
		// The |= operator always evaluates match(i), so every pattern's flag is refreshed even
		// after an earlier pattern matched.
		for (int i = 0; i < toMatch.length; i++)
			found |= match(i);
		return found;
	}

	public int read(InputStream is, byte[] b) throws IOException {
		return read(is, b, b.length);
	}

	public int read(InputStream is, int num, byte[] b) throws IOException {
		return read(is, num, b, b.length);
	}

	public byte[] getToMatch(int num) {
		return toMatch[num];
	}

	public String getToMatchString(int num) {
		return new String(toMatch[num]);
	}

	public int read(InputStream is) throws IOException {
		int c = is.read();
		addToBuffer(c);
		checkmatch();
		return c;
	}

	private int read(InputStream is, byte[] b, int len) throws IOException {
		int lu = 0;
		int c = 0;
		boolean found = false;
		while (!found && (lu < len) && (c = is.read()) != -1) {
			b[lu] = (byte) c;
			lu++;
			addToBuffer(c);
			found = checkmatch();
		}
		return (c == -1 && lu == 0 ? -1 : lu);
	}

	private int read(InputStream is, int num, byte[] b, int len) throws IOException {
		int lu = 0;
		int c = 0;
		boolean found = false;
		while (!found && (lu < len) && (c = is.read()) != -1) {
			b[lu] = (byte) c;
			lu++;
			addToBuffer(c);
			checkmatch();
			found = this.found[num];
		}
		return (c == -1 && lu == 0 ? -1 : lu);
	}

	private void addToBuffer(int c) {
		buffer[pos] = (byte) c;
		pos++;
		pos %= buffer.length;
		count++;
	}

	public boolean isIOLimitReach() {
		return IOLimitReach;
	}
}
