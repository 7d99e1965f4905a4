package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 290, Japanese Katakana (the Java charset IBM290).
 */
public class EBCDIC290Encoding extends CharsetEncoding {

	public EBCDIC290Encoding() {
		super("IBM290", ZMSGENC.PEN_EBCDIC290, false, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
