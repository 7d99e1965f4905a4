package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 273, Germany, Austria (the Java charset IBM273).
 */
public class EBCDIC273Encoding extends CharsetEncoding {

	public EBCDIC273Encoding() {
		super("IBM273", ZMSGENC.PEN_EBCDIC273, false, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
