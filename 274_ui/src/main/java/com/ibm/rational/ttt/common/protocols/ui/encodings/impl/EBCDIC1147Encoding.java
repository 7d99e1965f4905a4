package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 1147, France, euro (the Java charset IBM01147).
 */
public class EBCDIC1147Encoding extends CharsetEncoding {

	public EBCDIC1147Encoding() {
		super("IBM01147", ZMSGENC.PEN_EBCDIC1147, false, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
