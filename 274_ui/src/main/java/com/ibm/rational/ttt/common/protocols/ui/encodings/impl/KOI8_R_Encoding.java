package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The KOI8-R (Cyrillic) encoding (the Java charset KOI8-R).
 */
public class KOI8_R_Encoding extends CharsetEncoding {

	public KOI8_R_Encoding() {
		super("KOI8-R", ZMSGENC.PEN_KOI8_R, false); //$NON-NLS-1$
	}
}
