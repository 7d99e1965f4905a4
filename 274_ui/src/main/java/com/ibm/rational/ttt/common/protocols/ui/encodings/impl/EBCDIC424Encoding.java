package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 424, Hebrew (the Java charset IBM424).
 */
public class EBCDIC424Encoding extends CharsetEncoding {

	public EBCDIC424Encoding() {
		super("IBM424", ZMSGENC.PEN_EBCDIC424, false, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
