package com.ibm.rational.common.test.editor.framework.change;

import java.util.Collection;
import java.util.Collections;

/**
 * A change that stands for the changes that it computes when it runs, from the state of the test
 * at that time.
 */
public abstract class LogicalChange implements IEditorChange {

	private IEditorChange computed;

	/** @return the changes that make this one, computed from the current state of the test */
	protected abstract IEditorChange computeChange();

	public boolean canExecute() {
		return true;
	}

	public IEditorChange execute() {
		computed = computeChange();
		if (computed == null || !computed.canExecute())
			return VOID;
		return computed.execute();
	}

	public Collection<IEditorChangeInput> getInputs() {
		return Collections.emptyList();
	}

	/** The target of the computed changes, once they ran. */
	public Object getPostRunTarget() {
		return computed == null ? null : computed.getPostRunTarget();
	}
}
