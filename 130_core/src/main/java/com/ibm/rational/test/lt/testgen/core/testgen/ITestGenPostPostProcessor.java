package com.ibm.rational.test.lt.testgen.core.testgen;

/**
 * to be added in a test generator in order to execute this code <b>after</b> another test generator is executed
 */
public interface ITestGenPostPostProcessor
{
	/**
	 * Called after another test generator has been executed.
	 */
	public void postPostProcess();
}
