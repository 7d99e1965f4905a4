package com.ibm.rational.test.lt.recorder.http.common.ui.internal.prereq;

import org.eclipse.osgi.util.NLS;

class PrerequisiteValidatorMessages extends NLS {
	public static String IE_NOT_INSTALLED;
	public static String FIREFOX_NOT_INSTALLED;
	public static String CHROME_NOT_INSTALLED;
	public static String EDGE_NOT_INSTALLED;
	public static String SAFARI_NOT_INSTALLED;
	public static String OPERA_NOT_INSTALLED;
	
	static {
		// Strings load from a properties bundle named after this class's fully qualified name.
		final String bundleName = PrerequisiteValidatorMessages.class.getName();
		NLS.initializeMessages(bundleName, PrerequisiteValidatorMessages.class); 
	}
	
	// You're not here to create instances of this class!
	private PrerequisiteValidatorMessages() {
		// nothing to do here
	}
}
