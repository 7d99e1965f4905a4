package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 1371, Traditional Chinese, euro (the Java charset x-IBM1371). A double byte code page, shifted in and out of its single byte state.
 */
public class EBCDIC1371Encoding extends CharsetEncoding {

	public EBCDIC1371Encoding() {
		super("x-IBM1371", ZMSGENC.PEN_EBCDIC1371, true, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
