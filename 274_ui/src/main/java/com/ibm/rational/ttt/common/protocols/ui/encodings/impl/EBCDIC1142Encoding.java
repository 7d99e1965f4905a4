package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 1142, Denmark, Norway, euro (the Java charset IBM01142).
 */
public class EBCDIC1142Encoding extends CharsetEncoding {

	public EBCDIC1142Encoding() {
		super("IBM01142", ZMSGENC.PEN_EBCDIC1142, false, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
