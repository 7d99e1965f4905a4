/*
 * Unchecked exception that keeps a NoSuchMethodException's message or joins class and method
 * names, as ("Foo", "bar") to "Foo.bar".
 */
package com.ibm.rational.test.mt.documentmodel.impl.datapool;

public class MethodNotFoundException extends RationalTestException {

	public MethodNotFoundException(String message) {
		super(message);
	}

	public MethodNotFoundException(String className, String methodName) {
		super(className + "." + methodName);
	}

	public MethodNotFoundException(NoSuchMethodException e) {
		super(e.getMessage());
	}
}
