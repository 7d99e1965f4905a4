package com.ibm.rational.test.lt.workspace.model;

public interface ITestResourceVisitor {

	/** @return true to visit the members of the resource */
	boolean visit(ITestResource resource);
}
