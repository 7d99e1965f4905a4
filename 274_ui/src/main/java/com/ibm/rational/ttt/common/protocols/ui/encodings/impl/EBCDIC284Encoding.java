package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 284, Spain, Latin America (the Java charset IBM284).
 */
public class EBCDIC284Encoding extends CharsetEncoding {

	public EBCDIC284Encoding() {
		super("IBM284", ZMSGENC.PEN_EBCDIC284, false, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
