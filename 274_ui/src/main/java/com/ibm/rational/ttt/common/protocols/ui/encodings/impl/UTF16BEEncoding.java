package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The UTF-16 big endian encoding (the Java charset UTF-16BE).
 */
public class UTF16BEEncoding extends CharsetEncoding {

	public UTF16BEEncoding() {
		super("UTF-16BE", ZMSGENC.PEN_UTF16BE, true); //$NON-NLS-1$
	}
}
