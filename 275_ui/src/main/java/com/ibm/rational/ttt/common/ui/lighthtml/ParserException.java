package com.ibm.rational.ttt.common.ui.lighthtml;

/**
 * A text that the light HTML parser or renderer can't read.
 */
public class ParserException extends Exception {
	private static final long serialVersionUID = 1L;

	public ParserException(String message) {
		super(message);
	}
}
