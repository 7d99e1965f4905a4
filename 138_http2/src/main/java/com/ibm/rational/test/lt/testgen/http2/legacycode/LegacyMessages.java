package com.ibm.rational.test.lt.testgen.http2.legacycode;

import org.eclipse.osgi.util.NLS;

/**
 * Textual messages used by the testgen plugin.
 *
 */
public class LegacyMessages extends NLS {
	
	public static String HTTP_TESTGEN;

	// startup
	public static String TG_PAGE_TITLE;
	public static String TG_PAGE_DESC;
	public static String TG_PAGE_GEN_WITHOUT_SPLITS;
	
	public static String RPHK0002I_CANT_OPEN;
	public static String RPHK0003I_EXCEP;
	public static String RPHK0007E_BADRECHTTP;
	public static String RPHK0026I_TESTGEN_END_ERR;
	public static String RPHK0027I_SEE_ERROR_LOG;
	public static String RPHK0028I_FIND_ERROR_LOG;
	public static String RPHK0029I_NAME_TG;
	
	public static String RPHG1400W_INVALID_URI;

	/**
	 * All access goes through the static fields.
	 */
	private LegacyMessages() {
		// private constructor so no instances can be created
	}
	
	static {
		 // initialize resource bundle
		 String s=LegacyMessages.class.getName();
		 // NLS fills each public static String field from the key with the same name in the bundle
		 // named after this class; fields lacking a key get a missing-message placeholder.
		 NLS.initializeMessages(s, LegacyMessages.class);
	}

}
