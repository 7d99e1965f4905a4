package com.ibm.rational.test.lt.recorder.core.extensibility;

/**
 * Thrown by a recording component asked for a property that it does not hold.
 */
public class UnsupportedPropertyException extends Exception {

	private static final long serialVersionUID = 6563307936526453340L;

	public UnsupportedPropertyException(String propertyName) {
		super(propertyName);
	}

}
