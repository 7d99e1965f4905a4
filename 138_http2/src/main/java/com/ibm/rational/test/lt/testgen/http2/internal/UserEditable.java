/*
 * Loads user-editable setting strings, which NLS fills at class load from the resource bundle
 * named after this class.
 */
package com.ibm.rational.test.lt.testgen.http2.internal;

import org.eclipse.osgi.util.NLS;

public class UserEditable extends NLS {
	public static String ValidEntrustVersion;
	public static String FontMapping;
	public static String Entrust_jarjar;
	public static String EntrustContext;
	
	static {
		NLS.initializeMessages(UserEditable.class.getName(), UserEditable.class);
	}
	
	private UserEditable() {
	}
}
