/*
 * Holds the start and end character offsets of a parsed element and prints them as {start:end}
 * after the default object text.
 */
package com.ibm.rational.test.lt.provider.util.json;

public class JSONLocation {

	private int start;
	private int end;

	public JSONLocation(int _start, int _end) {
		start = _start;
		end = _end;
	}
	public int getStartOffset() {
		return start;
	}
	public int getEndOffset() {
		return end;
	}
	public String toString() {
		return super.toString() + "{" + start + ":" + end + "}";
	}
	
}
