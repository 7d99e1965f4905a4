package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The ISO-8859-1 (Western European) encoding (the Java charset ISO-8859-1).
 */
public class ISO_8859_1Encoding extends CharsetEncoding {

	public ISO_8859_1Encoding() {
		super("ISO-8859-1", ZMSGENC.PEN_ISO_8859_1, false); //$NON-NLS-1$
	}
}
