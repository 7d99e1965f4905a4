package com.ibm.rational.test.common.models.behavior.lightweight.extensibility;

/**
 * A kind of the things that a test's lightweight scope refers to.
 */
public interface ILightweightType {
	String getName();

	/** The tests that a test invokes. */
	ILightweightType INVOKED_TESTS = () -> "invokedTests"; //$NON-NLS-1$
}
