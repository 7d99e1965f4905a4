package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 297, France (the Java charset IBM297).
 */
public class EBCDIC297Encoding extends CharsetEncoding {

	public EBCDIC297Encoding() {
		super("IBM297", ZMSGENC.PEN_EBCDIC297, false, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
