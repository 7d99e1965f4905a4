package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 933, Korean (the Java charset x-IBM933). A double byte code page, shifted in and out of its single byte state.
 */
public class EBCDIC933Encoding extends CharsetEncoding {

	public EBCDIC933Encoding() {
		super("x-IBM933", ZMSGENC.PEN_EBCDIC933, true, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
