/*
 * Cursor over one line of text that also records where that line sits in its input stream. get
 * peeks at the current character and returns 0 past the end, while read consumes it and throws
 * past the end. Callers therefore check hasChar before read.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

public class LineReader {
    private String line;
    private int index;
    private int line_pos_in_stream;

    public LineReader(String l, int _line_pos_in_stream) {
        line  = l;
        index = 0;
        line_pos_in_stream = _line_pos_in_stream;
    }

    public boolean hasChar() {
        if (index < line.length()) {
	    return true;
	} else {
	    return false;
	}
    }

    public char read() {
        return line.charAt(index++);
    }

    public char get() {
        if (index < line.length()) {
	    return line.charAt(index);
	} else {
	    return 0;
	}
    }

    public int getLinePosInStream() {
	return line_pos_in_stream;
    }

    /**
     * True only when an unread character remains and it is a carriage return or line feed.
     */
    public boolean isNL() {
        if (hasChar()) {
            char c = get();
            if (c == '\r' || c == '\n' ) {
                return true;
            } else {
		return false;
	    }
	} else {
	    return false;
        }
    }
}
