/*
 * Shared string constants for the BDC recorder. Most are keys under which the client configuration
 * holds the values BdcClientDelegate passes to the external program; the rest are separators for
 * building text.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.bdc;

public class BdcConstants {
	private BdcConstants() {
	}

	static final String BDC_EXEC = "BDC_EXEC"; //$NON-NLS-1$
    static final String BDC_HOST = "BDC_HOST"; //$NON-NLS-1$
    static final String BDC_SYSTEM_NUMBER = "BDC_SYSTEM_NUMBER"; //$NON-NLS-1$
    static final String BDC_CLIENT = "BDC_CLIENT"; //$NON-NLS-1$
    static final String BDC_USER = "BDC_USER"; //$NON-NLS-1$
    static final String BDC_ENCODED_PASS = "BDC_ENCODED_PASS"; //$NON-NLS-1$
    static final String BDC_LANGUAGE = "BDC_LANGUAGE"; //$NON-NLS-1$
    static final String BDC_CODE = "BDC_CODE"; //$NON-NLS-1$
    static final String BDC_FILENAME = "BDC_FILENAME"; //$NON-NLS-1$
    /**
     * CRLF is appended after every line, including the last, when the result file is joined into
     * one data packet.
     */
    static final String BDC_LINE_SEPARATOR = "\r\n"; //$NON-NLS-1$
    static final String BDC_WORD_SEPARATOR = "\t"; //$NON-NLS-1$
    static final String SPACE = " "; //$NON-NLS-1$
    static final String EMPTY = ""; //$NON-NLS-1$
}
