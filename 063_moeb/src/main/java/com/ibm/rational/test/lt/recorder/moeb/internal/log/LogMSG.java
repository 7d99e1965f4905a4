/*
 * Message strings that NLS4Log fills from the bundle named after this class when the class loads.
 */
package com.ibm.rational.test.lt.recorder.moeb.internal.log;

import com.ibm.rational.test.lt.provider.util.NLS4Log;

/**
 * Initialize message resources bundles.
 */
public class LogMSG extends NLS4Log {
	public static String CRRTWM1201E_UNEXPECTED_EXCEPTION;

	static {
		NLS4Log.initializeMessages(LogMSG.class.getName(), LogMSG.class);
	}

	private LogMSG() {
	}
}
