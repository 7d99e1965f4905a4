package com.ibm.rational.test.lt.testgen.http;

import org.eclipse.osgi.util.NLS;

/**
 * A bundle of attributes exposed for the purpose of
 * being modified by users.
 */
public class UserEditable extends NLS {
	private static final String BUNDLE_NAME = "UserEditable"; //$NON-NLS-1$

	/*
	 * These variables are loaded from the UserEditable bundle.
	 * FontMapping : charset replacements, a list of <charset>=<valid_charset> separated by commas
	 */
	public static String ValidEntrustVersion;
	public static String FontMapping;  
	public static String Entrust_jarjar;
	public static String EntrustContext;
	
	static {
		// Fills each public static String field from the bundle key with the same name, so field
		// names must match the keys.
		NLS.initializeMessages(BUNDLE_NAME, UserEditable.class);
	}

	private UserEditable() {
	}

	
}
