package com.ibm.rational.test.common.models.behavior;

import org.eclipse.core.resources.IFile;

/**
 * The run of a test of this product from a compound test: the workspace path of the test, its name
 * the invocation's name.
 */
public interface CBTestInvocation extends CBTestComponent, IAbstractTestInvocation {

	/** Invokes the test of the file; the invocation keeps its name. */
	void setInvokedTest(IFile file);

	/** Invokes the test of the file, under the test's name. */
	void setInvokedTest(IFile file, String name);
}
