package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 1364, Korean, extended (the Java charset x-IBM1364). A double byte code page, shifted in and out of its single byte state.
 */
public class EBCDIC1364Encoding extends CharsetEncoding {

	public EBCDIC1364Encoding() {
		super("x-IBM1364", ZMSGENC.PEN_EBCDIC1364, true, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
