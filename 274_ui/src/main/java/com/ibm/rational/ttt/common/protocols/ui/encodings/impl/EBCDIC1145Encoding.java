package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 1145, Spain, Latin America, euro (the Java charset IBM01145).
 */
public class EBCDIC1145Encoding extends CharsetEncoding {

	public EBCDIC1145Encoding() {
		super("IBM01145", ZMSGENC.PEN_EBCDIC1145, false, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
