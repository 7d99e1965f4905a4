package com.ibm.rational.test.lt.workspace.internal.model.change;

import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDelta;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceChangeEvent;

/**
 * Holds all changes relative to a resource or container change.
 */
public class TestWorkspaceChangeEvent implements ITestWorkspaceChangeEvent {

	/**
	 * The root resource change that is added to this event
	 */
	private final TestResourceChange root;

	/**
	 * Constructor.
	 * 
	 * @param root root delta of a changed resource
	 */
	public TestWorkspaceChangeEvent(TestResourceChange root) {
		// The delta is kept as passed, and getDelta returns this same instance on every call.
		this.root = root;
	}

	/**
	 * Returns delta of the resource that changed.
	 * 
	 * @return ITestResourceDelta delta of the changed resource
	 * @see ITestResourceDelta
	 */
	@Override
	public ITestResourceDelta getDelta() {
		return this.root;
	}

}
