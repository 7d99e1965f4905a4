package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 278, Finland, Sweden (the Java charset IBM278).
 */
public class EBCDIC278Encoding extends CharsetEncoding {

	public EBCDIC278Encoding() {
		super("IBM278", ZMSGENC.PEN_EBCDIC278, false, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
