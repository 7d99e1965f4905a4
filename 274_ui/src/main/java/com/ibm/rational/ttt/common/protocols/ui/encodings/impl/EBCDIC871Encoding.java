package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 871, Iceland (the Java charset IBM871).
 */
public class EBCDIC871Encoding extends CharsetEncoding {

	public EBCDIC871Encoding() {
		super("IBM871", ZMSGENC.PEN_EBCDIC871, false, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
