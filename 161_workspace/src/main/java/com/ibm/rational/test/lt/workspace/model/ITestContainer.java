package com.ibm.rational.test.lt.workspace.model;

import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IPath;

/**
 * A test folder, project or the workspace root, with its test members.
 */
public interface ITestContainer extends ITestResource {

	IContainer getContainer();

	List<ITestResource> getMembers();

	/** @return the resource types this container is sticky for; empty when it is not sticky */
	Set<String> getStickyResourceTypes();

	void setSticky(Set<String> resourceTypes, boolean sticky);

	/** @return the test file at the given path relative to this one, or null */
	ITestFile findFile(IPath path);

	/** @return the container at the given path relative to this one (this one for an empty path), or null */
	ITestContainer findContainer(IPath path);
}
