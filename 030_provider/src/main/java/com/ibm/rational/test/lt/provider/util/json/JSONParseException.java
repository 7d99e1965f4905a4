/*
 * Parse failure that carries the line, column and offset where it was detected; its message is
 * MSG.ErrorFormat filled with the line, column and specific text. The copy constructor keeps that
 * message and position.
 */
package com.ibm.rational.test.lt.provider.util.json;

import org.eclipse.osgi.util.NLS;

public class JSONParseException extends Exception {

	private static final long serialVersionUID = 1L;
	private int line;
	private int col;
	private int offset;

	public JSONParseException(int _line, int _col, int _offset, String msg) {
		super(NLS.bind(MSG.ErrorFormat, new Object[] {_line, _col, msg}));
		line = _line;
		col = _col;
		offset = _offset;
	}

	public JSONParseException(JSONParseException x) {
		super(x.getMessage());
		this.line = x.line;
		this.col = x.col;
		this.offset = x.offset;
	}

	public int getOffset() {
		return offset;
	}
	
	public int getLine() {
		return line;
	}

	public int getColumn() {
		return col;
	}

}
