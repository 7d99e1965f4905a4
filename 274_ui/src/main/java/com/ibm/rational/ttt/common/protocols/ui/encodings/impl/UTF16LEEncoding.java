package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The UTF-16 little endian encoding (the Java charset UTF-16LE).
 */
public class UTF16LEEncoding extends CharsetEncoding {

	public UTF16LEEncoding() {
		super("UTF-16LE", ZMSGENC.PEN_UTF16LE, true); //$NON-NLS-1$
	}
}
