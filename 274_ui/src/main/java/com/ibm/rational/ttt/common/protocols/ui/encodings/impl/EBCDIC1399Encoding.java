package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 1399, Japanese Latin-Kanji, euro (the Java charset x-IBM1399). A double byte code page, shifted in and out of its single byte state.
 */
public class EBCDIC1399Encoding extends CharsetEncoding {

	public EBCDIC1399Encoding() {
		super("x-IBM1399", ZMSGENC.PEN_EBCDIC1399, true, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
