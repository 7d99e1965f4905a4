/*
 * Wraps one dependency as a leaf under a folder and decides which end of it to show. Under a
 * forward folder, whose parent is the owner, it shows the target. Under a reverse folder it shows
 * the owner.
 */
package com.ibm.rational.test.lt.navigator.internal.dependency;

import com.ibm.rational.test.lt.workspace.model.ITestDependency;
import com.ibm.rational.test.lt.workspace.model.ITestResource;

public class DependentResource {

	private final AbstractDependenceFolder parentFolder;
	private ITestDependency dependency;

	public DependentResource(AbstractDependenceFolder parentFolder, ITestDependency dependency) {
		this.parentFolder = parentFolder;
		this.dependency = dependency;
	}

	public ITestResource getResource() {
		return parentFolder instanceof ForwardDependenceFolder ? dependency.getTarget() : dependency.getOwner();
	}

	public AbstractDependenceFolder getParentFolder() {
		return parentFolder;
	}

    public boolean isDisabled() {
        return dependency.isDisabled();
    }
}
