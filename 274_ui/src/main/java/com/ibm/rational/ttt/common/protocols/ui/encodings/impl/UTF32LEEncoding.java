package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The UTF-32 little endian encoding (the Java charset UTF-32LE).
 */
public class UTF32LEEncoding extends CharsetEncoding {

	public UTF32LEEncoding() {
		super("UTF-32LE", ZMSGENC.PEN_UTF32LE, false); //$NON-NLS-1$
	}
}
