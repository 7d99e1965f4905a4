package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 277, Denmark, Norway (the Java charset IBM277).
 */
public class EBCDIC277Encoding extends CharsetEncoding {

	public EBCDIC277Encoding() {
		super("IBM277", ZMSGENC.PEN_EBCDIC277, false, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
