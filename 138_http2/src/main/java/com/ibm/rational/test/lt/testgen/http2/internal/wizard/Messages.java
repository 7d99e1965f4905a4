package com.ibm.rational.test.lt.testgen.http2.internal.wizard;

import org.eclipse.osgi.util.NLS;

/**
 * Contributed static texts to given class
 *
 */
public class Messages extends NLS {
	/**
	 * NLS fills this from the resource bundle named after this class. The field name must match a
	 * key there.
	 */
	public static String HTTP_TESTGEN_PREF_PAGE;

	 static {
	        // initialize resource bundle
	        NLS.initializeMessages(Messages.class.getName(), Messages.class);
	 }
	private Messages() {}
}
