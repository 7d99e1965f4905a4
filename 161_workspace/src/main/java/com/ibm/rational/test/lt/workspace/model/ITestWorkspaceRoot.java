package com.ibm.rational.test.lt.workspace.model;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;

/**
 * Root of the test workspace model; its members are the projects.
 */
public interface ITestWorkspaceRoot extends ITestContainer {

	IWorkspaceRoot getWorkspaceRoot();

	/** @return the test file at this workspace path, or null */
	ITestFile findFile(IPath path);

	/** @return the test container at this workspace path, or null */
	ITestContainer findContainer(IPath path);

	/** @return the test file or container of this resource, or null */
	ITestResource findResource(IResource resource);
}
