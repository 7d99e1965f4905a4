package com.ibm.rational.test.common.models.behavior.lightweight;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IPath;

/**
 * A test as a lightweight test cache knows it: what its metadata tells, without loading the test.
 */
public interface ILightweightTestScope {

	/** @return the workspace path of the test file */
	IPath getPath();

	/** @return the ids of the features that the test uses (in the test's order when asked) */
	List<String> getFeatures(boolean ordered);

	/** @return the tests that the test invokes, from the same cache */
	Collection<ILightweightTestScope> getInvokedTests();
}
