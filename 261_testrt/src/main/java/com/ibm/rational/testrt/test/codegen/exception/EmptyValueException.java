/*
 * Checked exception with no message or cause, since only the implicit no-argument constructor
 * exists.
 */
package com.ibm.rational.testrt.test.codegen.exception;

public class EmptyValueException extends Exception {
	private static final long serialVersionUID = 4878016814208567816L;
}
