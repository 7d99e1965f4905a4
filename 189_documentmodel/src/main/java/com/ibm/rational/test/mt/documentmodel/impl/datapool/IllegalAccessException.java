/*
 * Unchecked access failure that copies a java.lang.IllegalAccessException's message or joins class
 * and method, as ("Foo", "bar") to "Foo.bar".
 */
package com.ibm.rational.test.mt.documentmodel.impl.datapool;

public class IllegalAccessException extends RationalTestException {

	public IllegalAccessException(java.lang.IllegalAccessException e) {
		super(e.getMessage());
	}

	public IllegalAccessException(String className, String methodName) {
		super(className + "." + methodName);
	}
	
	public IllegalAccessException(String message) {
		super(message);
	}

}
