package com.ibm.rational.test.lt.workspace.model.event;

public interface ITestWorkspaceChangeEvent {

	/** @return the delta of the workspace root */
	ITestResourceDelta getDelta();
}
