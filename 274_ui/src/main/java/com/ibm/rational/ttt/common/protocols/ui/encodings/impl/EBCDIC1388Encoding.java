package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 1388, Simplified Chinese, extended (the Java charset x-IBM1388). A double byte code page, shifted in and out of its single byte state.
 */
public class EBCDIC1388Encoding extends CharsetEncoding {

	public EBCDIC1388Encoding() {
		super("x-IBM1388", ZMSGENC.PEN_EBCDIC1388, true, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
