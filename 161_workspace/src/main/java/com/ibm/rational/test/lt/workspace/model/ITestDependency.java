package com.ibm.rational.test.lt.workspace.model;

import org.eclipse.core.runtime.IPath;

/**
 * A typed dependency of a test file (the owner) on a test file or container (the target).
 */
public interface ITestDependency {

	String getType();

	ITestFile getOwner();

	ITestResource getTarget();

	IPath getTargetPath();

	boolean isDisabled();

	/** @param flags see {@link ITestResource} */
	boolean isResourceInvolved(ITestResource resource, int flags);

	boolean isFileInvolved(ITestFile file, int flags);
}
