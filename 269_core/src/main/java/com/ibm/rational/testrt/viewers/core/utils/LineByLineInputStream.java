/*
 * Splits a byte stream into newline-terminated lines held in a growable buffer, and tracks each
 * line's byte offset in the stream. readLine moves to the next line. readString and readBytes call
 * readLine and copy out the current line with its newline included, and seekToLineStartPos calls
 * it repeatedly. Bytes read past the current line stay buffered for later calls.
 */
package com.ibm.rational.testrt.viewers.core.utils;

import java.io.IOException;
import java.io.InputStream;

public class LineByLineInputStream {
	private InputStream stream;
	private byte[] line;
	private int len;
	/**
	 * start and end bound the current line inclusively; end sits on its '\n', or on the last byte
	 * for a final line with no newline.
	 */
	private int start;
	private int end;
	private boolean finished;
	/**
	 * Offset of the current line's first byte; it grows by each consumed line's length, newline
	 * included.
	 */
	private int line_start_pos_in_stream;

	public LineByLineInputStream(InputStream is) {
		stream = is;
		line = new byte[1024];
		len = 0;
		start = end = 0;
		finished = false;
		line_start_pos_in_stream = 0;
	}

	public int getLineStartPosInStream() {
		return line_start_pos_in_stream;
	}

	/**
	 * Stops at the first line starting at or past the target, or at end of stream; it never moves
	 * backward.
	 */
	public void seekToLineStartPos(int _line_start_pos) throws IOException {
		while (line_start_pos_in_stream < _line_start_pos && readLine());
	}

	public String readString() throws IOException {
		if (readLine()) {
			return new String(line, start, end - start + 1, "UTF-8");
		}
		return null;
	}

	public ByteBuffer readBytes(ByteBuffer bb) throws IOException {
		if (readLine()) {
			int len = end - start + 1;
			// The line is copied in place only when bb's array is strictly larger than it;
			// otherwise bb gets a new array of exact size.
			if (bb.getSize() > len) {
				System.arraycopy(line, start, bb.getBytes(), 0, len);
				bb.setLength(len);
				return bb;
			} else {
				byte[] b = new byte[len];
				System.arraycopy(line, start, b, 0, len);
				bb.setBytes(b, len);
				return bb;
			}
		} else {
			bb.setLength(0);
		}
		return null;
	}

	public boolean readLine() throws IOException {
		if (finished)
			return false;
		if (end < len) {
			// Step past the newline, e.g. start 0 and end 4 give a new start of 5 and add 5 to the
			// offset.
			end++;
			line_start_pos_in_stream += end - start;
			start = end;
			while (end < len && line[end] != '\n')
				end++;
		}
		if (end < len) {
			return true;
		}
		// Moves the unfinished line to the front so that new reads append right after it.
		if (start > 0) {
			System.arraycopy(line, start, line, 0, len - start);
			len -= start;
			start = 0;
			end = len - 1;
			if (end < 0)
				end = 0;
		}
		while (true) {
			// Keeps at least 512 free bytes before each read, growing the array when needed.
			if (len + 512 > line.length) {
				byte[] b = new byte[len + 512];
				System.arraycopy(line, 0, b, 0, len);
				line = b;
			}
			int l = stream.read(line, len, line.length - len);
			if (l < 0) {
				if (len > 0) {
					// last line has no trailing newline
					end = len - 1;
					finished = true;
					return true;
				}
				return false;
			}
			len += l;
			while (end < len && line[end] != '\n')
				end++;
			if (end < len && line[end] == '\n')
				break;
		}
		return true;
	}

	public void close() throws IOException {
		stream.close();
	}

	public int available() throws IOException {
		return stream.available();
	}
}
