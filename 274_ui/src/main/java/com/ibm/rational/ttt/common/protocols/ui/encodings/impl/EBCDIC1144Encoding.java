package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 1144, Italy, euro (the Java charset IBM01144).
 */
public class EBCDIC1144Encoding extends CharsetEncoding {

	public EBCDIC1144Encoding() {
		super("IBM01144", ZMSGENC.PEN_EBCDIC1144, false, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
