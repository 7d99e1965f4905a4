package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The US-ASCII encoding (the Java charset US-ASCII).
 */
public class ASCIIEncoding extends CharsetEncoding {

	public ASCIIEncoding() {
		super("US-ASCII", ZMSGENC.PEN_ASCII, false); //$NON-NLS-1$
	}
}
