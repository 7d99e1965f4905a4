package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 420, Arabic (the Java charset IBM420).
 */
public class EBCDIC420Encoding extends CharsetEncoding {

	public EBCDIC420Encoding() {
		super("IBM420", ZMSGENC.PEN_EBCDIC420, false, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
