package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 930, Japanese Katakana-Kanji (the Java charset x-IBM930). A double byte code page, shifted in and out of its single byte state.
 */
public class EBCDIC930Encoding extends CharsetEncoding {

	public EBCDIC930Encoding() {
		super("x-IBM930", ZMSGENC.PEN_EBCDIC930, true, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
