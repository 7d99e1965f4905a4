package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EBCDIC code page 1143, Finland, Sweden, euro (the Java charset IBM01143).
 */
public class EBCDIC1143Encoding extends CharsetEncoding {

	public EBCDIC1143Encoding() {
		super("IBM01143", ZMSGENC.PEN_EBCDIC1143, false, FAMILY_EBCDIC, false); //$NON-NLS-1$
	}
}
