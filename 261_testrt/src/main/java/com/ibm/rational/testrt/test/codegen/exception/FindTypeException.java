/*
 * Checked exception that carries no message or cause, because it has only the implicit no-argument
 * constructor.
 */
package com.ibm.rational.testrt.test.codegen.exception;

public class FindTypeException extends Exception {
	private static final long serialVersionUID = 2009806791496358926L;
}
