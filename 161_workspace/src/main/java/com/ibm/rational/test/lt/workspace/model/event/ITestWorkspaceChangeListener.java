package com.ibm.rational.test.lt.workspace.model.event;

/**
 * Told of each change committed to the test workspace model.
 */
public interface ITestWorkspaceChangeListener {

	void testResourcesChanged(ITestWorkspaceChangeEvent event);
}
