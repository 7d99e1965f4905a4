/*
 * Checked exception raised when no converter can produce a requested property; the message names
 * that property.
 */
package com.ibm.rational.test.lt.testgen.core.configurator;

public class UnsatisfiablePropertyConstraintException extends Exception {
	private static final long serialVersionUID = 7659445205648847044L;

	public UnsatisfiablePropertyConstraintException(String property)
	{
		super(
				"Unsatisfiable constraint: no converter available to produce the property " +
				property);
	}

}
