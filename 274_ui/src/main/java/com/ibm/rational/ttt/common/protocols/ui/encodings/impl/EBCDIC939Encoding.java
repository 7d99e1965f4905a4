package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 939, Japanese Latin-Kanji (the Java charset x-IBM939). A double byte code page, shifted in and out of its single byte state.
 */
public class EBCDIC939Encoding extends CharsetEncoding {

	public EBCDIC939Encoding() {
		super("x-IBM939", ZMSGENC.PEN_EBCDIC939, true, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
