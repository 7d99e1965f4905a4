package com.ibm.rational.test.lt.recorder.citrix.recorder.proxymonitor;

import java.util.List;

public class CircularBuffer {
	
	private final byte[] buffer;
	private final List<byte[]> patterns;
	private int pos;
	private int count;
	
	public CircularBuffer(List<byte[]> patterns) {
		this.patterns = patterns;
		int length = 0;
		for(byte[] bs: patterns) {
			length = Math.max(length, bs.length);
		}
		// Capacity equals the longest pattern, so any pattern can be compared against the most
		// recent bytes.
		this.buffer = new byte[length];
		pos = 0;
		count = 0;
	}
	
	/**
	 * Get the number of byte that have been added since the last reset().
	 * @return
	 */
	public int getCount() {
		return count;
	}
	
	/**
	 * Get one of the ctor supplied pattern.
	 * @param index
	 * @return
	 */
	public byte[] getPattern(int index) {
		return patterns.get(index);
	}
	
	/**
	 * Clears the buffer.
	 */
	public void reset() {
		pos = 0;
		count = 0;
	}
	
	private boolean match(byte[] pattern) {
		boolean res = false;
		if(count >= pattern.length) {
			res = true;
			// pos marks the oldest byte, so starting offset slots after it reads the last
			// pattern.length bytes in order; e.g. capacity 4, pattern length 2, pos 1 reads slot 3
			// then slot 0.
			for(int i = 0, offset = buffer.length-pattern.length; res && i < pattern.length;  i++) {
				res = (pattern[i] == buffer[(i+offset+pos) % buffer.length]);
			}
		}
		return res;
	}
	
	/**
	 * Test if the byte previously added to the buffer match one of the instance supplied pattern
	 * @return the index of the matching pattern if there is one, -1 else.
	 */
	public int match() {
		// The first matching pattern wins, so list order sets priority.
		for(int i = 0; i < patterns.size(); i++) {
			if(match(patterns.get(i))) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Add a byte to the buffer.
	 * @param c
	 */
	public void add(int c) {
		buffer[pos] = (byte)c;
		pos++;
		pos %= buffer.length;
		count++;
	}

}
