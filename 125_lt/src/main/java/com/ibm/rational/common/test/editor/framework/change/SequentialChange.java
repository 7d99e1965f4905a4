package com.ibm.rational.common.test.editor.framework.change;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes that run one after the other, each on the state that the ones before it left: only the
 * first must be executable at the start, and a change that cannot run when its turn comes is
 * skipped.
 */
public class SequentialChange extends CompositeChange {

	protected SequentialChange(List<IEditorChange> changes) {
		super(changes);
	}

	/** @return one change of the given ones, null and void ones left out */
	public static IEditorChange compose(List<IEditorChange> changes) {
		return CompositeChange.compose(changes, SequentialChange::new);
	}

	@Override
	public boolean canExecute() {
		return changes.get(0).canExecute();
	}

	@Override
	public IEditorChange execute() {
		List<IEditorChange> undos = new ArrayList<IEditorChange>(changes.size());
		for (IEditorChange change : changes)
			if (change.canExecute())
				undos.add(0, change.execute());
		return CompositeChange.compose(undos);
	}
}
