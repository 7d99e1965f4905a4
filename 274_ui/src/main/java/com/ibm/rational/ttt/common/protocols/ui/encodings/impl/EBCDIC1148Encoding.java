package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 1148, International, euro (the Java charset IBM01148).
 */
public class EBCDIC1148Encoding extends CharsetEncoding {

	public EBCDIC1148Encoding() {
		super("IBM01148", ZMSGENC.PEN_EBCDIC1148, false, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
