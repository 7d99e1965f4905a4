package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The UTF-8 encoding (the Java charset UTF-8).
 */
public class UTF8Encoding extends CharsetEncoding {

	public UTF8Encoding() {
		super("UTF-8", ZMSGENC.PEN_UTF8, true); //$NON-NLS-1$
	}
}
