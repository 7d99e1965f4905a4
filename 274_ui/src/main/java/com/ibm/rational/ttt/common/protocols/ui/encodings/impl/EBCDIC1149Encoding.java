package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 1149, Iceland, euro (the Java charset IBM01149).
 */
public class EBCDIC1149Encoding extends CharsetEncoding {

	public EBCDIC1149Encoding() {
		super("IBM01149", ZMSGENC.PEN_EBCDIC1149, false, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
