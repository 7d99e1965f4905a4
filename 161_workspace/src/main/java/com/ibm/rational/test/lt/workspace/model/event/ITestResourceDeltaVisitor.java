package com.ibm.rational.test.lt.workspace.model.event;

public interface ITestResourceDeltaVisitor {

	/** @return true to visit the affected children of the delta */
	boolean visit(ITestResourceDelta delta);
}
