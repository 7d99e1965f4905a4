/*
 * Each help id is PREFIX followed by a short suffix, so every id shares the plug-in's package
 * namespace.
 */
package com.ibm.rational.test.lt.testgen.socket;

/**
 * Class defining constants for context help ID
 */
public final class SckContextIds {

	private static final String PREFIX = "com.ibm.rational.test.lt.testgen.socket."; //$NON-NLS-1$
	
    public static final String TEST_SUITE_LOCATION = PREFIX + "krtw0010";
    public static final String RECORDER_SETTINGS = PREFIX + "krtw0020";
    public static final String PRIVACY_WARNING = PREFIX + "krtw0030";
}
