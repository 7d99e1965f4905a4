package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The UTF-32 big endian encoding (the Java charset UTF-32BE).
 */
public class UTF32BEEncoding extends CharsetEncoding {

	public UTF32BEEncoding() {
		super("UTF-32BE", ZMSGENC.PEN_UTF32BE, false); //$NON-NLS-1$
	}
}
