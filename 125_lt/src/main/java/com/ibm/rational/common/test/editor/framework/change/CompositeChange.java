package com.ibm.rational.common.test.editor.framework.change;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * Changes run as one: each of them must be executable before any runs; the undo runs their undos
 * in the reverse order.
 */
public class CompositeChange implements IEditorChange {

	protected final List<IEditorChange> changes;

	protected CompositeChange(List<IEditorChange> changes) {
		this.changes = changes;
	}

	/** @return one change of the given ones, null and void ones left out */
	public static IEditorChange compose(IEditorChange... changes) {
		return compose(Arrays.asList(changes));
	}

	/** @return one change of the given ones, null and void ones left out */
	public static IEditorChange compose(List<IEditorChange> changes) {
		return compose(changes, CompositeChange::new);
	}

	/** @return void for no change, the change itself for one, else the changes combined */
	static IEditorChange compose(List<IEditorChange> changes, Function<List<IEditorChange>, IEditorChange> combine) {
		List<IEditorChange> list = new ArrayList<IEditorChange>(changes.size());
		for (IEditorChange change : changes)
			if (change != null && change != VOID)
				list.add(change);
		if (list.isEmpty())
			return VOID;
		return list.size() == 1 ? list.get(0) : combine.apply(list);
	}

	public boolean canExecute() {
		for (IEditorChange change : changes)
			if (!change.canExecute())
				return false;
		return true;
	}

	public IEditorChange execute() {
		List<IEditorChange> undos = new ArrayList<IEditorChange>(changes.size());
		for (IEditorChange change : changes)
			undos.add(0, change.execute());
		return compose(undos);
	}

	public String getLabel() {
		return changes.get(0).getLabel();
	}

	public Collection<IEditorChangeInput> getInputs() {
		List<IEditorChangeInput> inputs = new ArrayList<IEditorChangeInput>();
		for (IEditorChange change : changes)
			if (change.getInputs() != null) // a change without inputs may give none
				inputs.addAll(change.getInputs());
		return inputs.isEmpty() ? Collections.<IEditorChangeInput> emptyList() : inputs;
	}

	/** The target of the last change that has one. */
	public Object getPostRunTarget() {
		for (int i = changes.size() - 1; i >= 0; i--) {
			Object target = changes.get(i).getPostRunTarget();
			if (target != null)
				return target;
		}
		return null;
	}
}
