package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 937, Traditional Chinese (the Java charset x-IBM937). A double byte code page, shifted in and out of its single byte state.
 */
public class EBCDIC937Encoding extends CharsetEncoding {

	public EBCDIC937Encoding() {
		super("x-IBM937", ZMSGENC.PEN_EBCDIC937, true, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
