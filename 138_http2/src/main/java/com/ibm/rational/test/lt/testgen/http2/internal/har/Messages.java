/*
 * Holds localized strings for HAR translation. NLS fills them at class load from the bundle named
 * after this class, one key per public static field.
 */
package com.ibm.rational.test.lt.testgen.http2.internal.har;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("nls")
public class Messages extends NLS {

	public static String GENERATETESTFROMHAR_WIZARDPAGETITLE;
	public static String TRANSLATING_HAR;
	public static String EXCEPTION_TRANSLATING_HAR;
	public static String HAR_TRANSLATE_NEEDED;
	public static String UNCONFIDENT_HAR_CONTENTS;
	public static String BAD_HAR_CONTENTS;
	public static String PARSING_HAR;
	public static String WRITING_RECSESSION;

	static {
		// initialize resource bundle
		NLS.initializeMessages(Messages.class.getName(), Messages.class);
	}

	private Messages() {}
}
