package com.ibm.rational.test.lt.report.moeb.internal.log;

import com.ibm.rational.test.lt.provider.util.NLS4Log;

/**
 * Holds the localized log messages, initialized through {@link NLS4Log}.
 */
public class LogMSG extends NLS4Log {
	// Constants
	public static String CRRTWM8001E_UNEXPECTED_EXCEPTION;

	public static String CRRTWM8010W_MISSING_TEST_LOG_TRANSLATION;

	// --------------------------------------------------------
	// Init
	// --------------------------------------------------------
	static {
		// Fills the static String constants, keyed by this class's name, when the class loads.
		NLS4Log.initializeMessages(LogMSG.class.getName(), LogMSG.class);
	}

	/**
	 * Constructor should not be used.
	 */
	private LogMSG() {
		// Do nothing
	}
}
