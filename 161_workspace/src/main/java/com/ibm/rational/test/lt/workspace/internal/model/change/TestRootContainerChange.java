package com.ibm.rational.test.lt.workspace.internal.model.change;

import com.ibm.rational.test.lt.workspace.internal.model.TestResource;
import com.ibm.rational.test.lt.workspace.internal.model.TestWorkspaceRoot;

/**
 * Tracks changes to the root container.
 * <p>
 * Prevents the tracking of references at root level.
 * 
 * @see TestContainerChange the superclass
 */
public class TestRootContainerChange extends TestContainerChange {

	/**
	 * The constructor
	 * 
	 * @param root affected root container of this delta
	 */
	public TestRootContainerChange(TestWorkspaceRoot root) {
		super(root);
	}

	/**
	 * Freezes this change, using the root container as workspace root.
	 */
	public void freeze() {
		// The root has no parent container, so null is passed, and the root itself serves as the
		// workspace root.
		freeze(null, (TestWorkspaceRoot) this.container);
	}

	@Override
	protected Kind computeKind(TestWorkspaceRoot root) {
		final Kind newKind = super.computeKind(root);
		// Apart from NO_CHANGE, every kind is collapsed so the root is never reported as added or
		// removed.
		if (newKind == Kind.NO_CHANGE) {
			return newKind;
		}
		// at root level, only flagged changes count
		return (this.changeFlags != 0) ? Kind.CHANGED : Kind.NO_CHANGE;
	}

	@Override
	public TestWorkspaceRoot getResource() {
		return (TestWorkspaceRoot) super.getResource();
	}

	// disable reference tracking at WS root level
	@Override
	protected boolean willHaveReferences(TestResource initialInst) {
		// References are not tracked at root level, so this is always false.
		return false;
	}

	@Override
	public void incrementDependenciesCount(boolean optional) {
		// Reference counting is rejected at root level, so any dependency update that reaches the
		// root fails here.
		throw new IllegalStateException();
	}

	@Override
	public void decrementDependenciesCount(boolean optional) {
		throw new IllegalStateException();
	}
}
