package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 1140, US, Canada, euro (the Java charset IBM01140).
 */
public class EBCDIC1140Encoding extends CharsetEncoding {

	public EBCDIC1140Encoding() {
		super("IBM01140", ZMSGENC.PEN_EBCDIC1140, false, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
