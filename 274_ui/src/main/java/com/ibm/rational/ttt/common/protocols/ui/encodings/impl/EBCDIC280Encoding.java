package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 280, Italy (the Java charset IBM280).
 */
public class EBCDIC280Encoding extends CharsetEncoding {

	public EBCDIC280Encoding() {
		super("IBM280", ZMSGENC.PEN_EBCDIC280, false, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
