package com.ibm.rational.test.mobile.android.buildchain.code.impl;

/**
 * Exception thrown when a class cannot be added to a CodeClassTypeHierarchy
 * for a structural problem.
 * 
 */
public class CodeClassTypeException extends Exception {

	/**
	 * Carries only a message; defineType throws it when a name is already defined.
	 */
	public CodeClassTypeException(String message) {
		super(message);
	}

}
