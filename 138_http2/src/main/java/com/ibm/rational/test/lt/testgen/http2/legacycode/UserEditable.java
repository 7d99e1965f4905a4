package com.ibm.rational.test.lt.testgen.http2.legacycode;

import org.eclipse.osgi.util.NLS;

public class UserEditable extends NLS {
	private static final String BUNDLE_NAME = "UserEditable";

	/**
	 * Valid Entrust Versions
	 */
	public static String ValidEntrustVersion;
	
	/**
	 * Font Mapping for Java Environment
	 */
	public static String FontMapping;
	
	public static String Entrust_jarjar;
	
	/**
	 * Entrust context setting.
	 */
	public static String EntrustContext;
	
	static {
		// Assigns each public static String field the bundle value whose key matches the field's
		// name, so renaming a field breaks lookup.
		NLS.initializeMessages(BUNDLE_NAME, UserEditable.class);
	}
	
	private UserEditable() {}
}
