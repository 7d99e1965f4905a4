package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The Shift_JIS (Japanese) encoding (the Java charset Shift_JIS).
 */
public class ShiftJISEncoding extends CharsetEncoding {

	public ShiftJISEncoding() {
		super("Shift_JIS", ZMSGENC.PEN_SHIFT_JIS, true); //$NON-NLS-1$
	}
}
