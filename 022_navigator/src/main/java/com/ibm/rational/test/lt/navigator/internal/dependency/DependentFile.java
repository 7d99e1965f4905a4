/*
 * Wraps one test dependency held by a dependence folder and decides which end of the dependency
 * the navigator shows as the file.
 */
package com.ibm.rational.test.lt.navigator.internal.dependency;

import com.ibm.rational.test.lt.workspace.model.ITestDependency;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

public class DependentFile {
	private final AbstractDependenceFolder parentFolder;
	private ITestDependency dependency;
	
	public DependentFile(AbstractDependenceFolder parentFolder, ITestDependency dependency) {
		this.parentFolder = parentFolder;
		this.dependency = dependency;
	}
	
	public ITestFile getFile(){
		// A forward folder shows the dependency's target, cast to a test file; any other folder
		// kind shows the dependency's owner.
		return parentFolder instanceof ForwardDependenceFolder ? (ITestFile) dependency.getTarget() : dependency.getOwner();
	}
	
	public AbstractDependenceFolder getParentFolder(){
		return parentFolder;
	}
	
}
