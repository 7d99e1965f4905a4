package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 1141, Germany, Austria, euro (the Java charset IBM01141).
 */
public class EBCDIC1141Encoding extends CharsetEncoding {

	public EBCDIC1141Encoding() {
		super("IBM01141", ZMSGENC.PEN_EBCDIC1141, false, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
