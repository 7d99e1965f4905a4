/*
 * Tree node that holds test resources and nested containers, and reports their worst problem
 * severity and whether a child name exists.
 */
package com.ibm.rational.testrt.test.model.resources;

import org.eclipse.core.runtime.CoreException;

public interface ITestContainer extends ITestElement {
	public ITestElementResource[] getChildren();
	public ITestContainer[] getChildrenContainer();
	public int findMaxProblemSeverity() throws CoreException;
	public boolean exists(String name);
}
