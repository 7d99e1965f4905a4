/*
 * Eclipse NLS fills the static String fields from the message bundle named after this class,
 * matching keys to field names.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.converter;

import org.eclipse.osgi.util.NLS;

public class ConverterMessages extends NLS {

	private ConverterMessages() {}

	public static String PUSH_NOT_SUPPORTED;

	static {
		NLS.initializeMessages(ConverterMessages.class.getName(), ConverterMessages.class);
	}

}
