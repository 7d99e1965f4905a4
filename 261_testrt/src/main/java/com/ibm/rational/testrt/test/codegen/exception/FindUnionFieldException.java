/*
 * Checked exception that carries no message or cause, because it has only the implicit no-argument
 * constructor.
 */
package com.ibm.rational.testrt.test.codegen.exception;

public class FindUnionFieldException extends Exception {
	private static final long serialVersionUID = 1629529075920478302L;
}
