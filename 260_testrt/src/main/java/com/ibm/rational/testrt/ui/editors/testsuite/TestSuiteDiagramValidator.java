/*
 * Declares a validate entry point for the test suite diagram whose body performs no checks.
 */
package com.ibm.rational.testrt.ui.editors.testsuite;

public class TestSuiteDiagramValidator
{
	public void validate()
		{
		}
}
