package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 037, US, Canada (the Java charset IBM037). It leads the EBCDIC family.
 */
public class EBCDIC037Encoding extends CharsetEncoding {

	public EBCDIC037Encoding() {
		super("IBM037", ZMSGENC.PEN_EBCDIC037, false, FAMILY_EBCDIC, true); //$NON-NLS-1$
	}
}
