package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 1390, Japanese Katakana-Kanji, euro (the Java charset x-IBM1390). A double byte code page, shifted in and out of its single byte state.
 */
public class EBCDIC1390Encoding extends CharsetEncoding {

	public EBCDIC1390Encoding() {
		super("x-IBM1390", ZMSGENC.PEN_EBCDIC1390, true, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
