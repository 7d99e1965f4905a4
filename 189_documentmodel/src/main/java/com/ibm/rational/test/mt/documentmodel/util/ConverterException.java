/*
 * Subclass of RationalTestException that adds nothing beyond its no-argument and message
 * constructors.
 */
package com.ibm.rational.test.mt.documentmodel.util;

import com.ibm.rational.test.mt.documentmodel.impl.datapool.RationalTestException;

public class ConverterException extends RationalTestException {

	public ConverterException() {
	    super();
	}

	public ConverterException( String message) {
	    super(message);
	}
}
