package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 1146, United Kingdom, euro (the Java charset IBM01146).
 */
public class EBCDIC1146Encoding extends CharsetEncoding {

	public EBCDIC1146Encoding() {
		super("IBM01146", ZMSGENC.PEN_EBCDIC1146, false, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
