package com.ibm.rational.test.lt.core.sap.preferences;

/**
 * The keys of the SAP preferences, by the page that sets them.
 */
public interface PreferencesCst {

	/** Test generation. */
	interface TESTGEN {
		/** Whether test generation asks for the passwords that were typed. */
		String PASSWORD_PREF_KEY = "Password"; //$NON-NLS-1$
		/** Which screens are captured: 1 each new screen, 2 each request, 3 both. */
		String SCREENSHOT_PREF_KEY = "Screenshot"; //$NON-NLS-1$
	}

	/** The test editor. */
	interface TESTEDITOR {
		/** The colour (RGB) that highlights the component of an event on the screen's picture. */
		String HIGHLIGHT_COLOR_PREF_KEY = "HighlightColor"; //$NON-NLS-1$
	}
}
