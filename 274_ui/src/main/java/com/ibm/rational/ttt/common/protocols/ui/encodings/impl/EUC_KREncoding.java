package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The EUC-KR (Korean) encoding (the Java charset EUC-KR).
 */
public class EUC_KREncoding extends CharsetEncoding {

	public EUC_KREncoding() {
		super("EUC-KR", ZMSGENC.PEN_EUC_KR, true); //$NON-NLS-1$
	}
}
