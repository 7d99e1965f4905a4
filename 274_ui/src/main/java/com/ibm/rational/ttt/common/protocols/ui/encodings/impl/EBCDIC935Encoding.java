package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 935, Simplified Chinese (the Java charset x-IBM935). A double byte code page, shifted in and out of its single byte state.
 */
public class EBCDIC935Encoding extends CharsetEncoding {

	public EBCDIC935Encoding() {
		super("x-IBM935", ZMSGENC.PEN_EBCDIC935, true, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
