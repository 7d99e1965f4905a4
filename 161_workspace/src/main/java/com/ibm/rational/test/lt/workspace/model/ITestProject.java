package com.ibm.rational.test.lt.workspace.model;

import java.util.List;

import org.eclipse.core.resources.IProject;

public interface ITestProject extends ITestContainer {

	IProject getProject();

	/** @return true when the project has a test project version */
	boolean isTestProject();

	/**
	 * @param resource the resource within this project whose dependencies are looked up
	 * @param type a dependency type, or null for any type
	 */
	List<? extends ITestDependency> getDependencies(ITestResource resource, String type, int flags);
}
