package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 500, International (the Java charset IBM500).
 */
public class EBCDIC500Encoding extends CharsetEncoding {

	public EBCDIC500Encoding() {
		super("IBM500", ZMSGENC.PEN_EBCDIC500, false, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
