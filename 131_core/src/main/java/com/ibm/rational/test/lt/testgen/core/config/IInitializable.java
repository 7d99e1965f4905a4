/*
 * A two-phase lifecycle: init with a context, later finish with one, and either may fail.
 */
package com.ibm.rational.test.lt.testgen.core.config;

public interface IInitializable {

	void init(Object context) throws InitializationException;
	void finish(Object context) throws InitializationException;
}
