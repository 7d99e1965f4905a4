package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 285, United Kingdom (the Java charset IBM285).
 */
public class EBCDIC285Encoding extends CharsetEncoding {

	public EBCDIC285Encoding() {
		super("IBM285", ZMSGENC.PEN_EBCDIC285, false, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
