/*
 * Removes model objects from the many-valued containment lists that hold them. The undo returned
 * by execute adds them back at their recorded indexes, and that undo's own undo is a new removal
 * of the same objects.
 */
package com.ibm.rational.common.test.editor.framework.change;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Removes model objects from their containers; the undo puts them back at their positions.
 */
class RemoveObjectsChange implements IEditorChange {

	private final List<EObject> objects;

	RemoveObjectsChange(List<EObject> objects) {
		this.objects = objects;
	}

	public boolean canExecute() {
		return true;
	}

	@SuppressWarnings("unchecked")
	public IEditorChange execute() {
		final List<EObject> removed = new ArrayList<EObject>();
		final List<List<EObject>> lists = new ArrayList<List<EObject>>();
		final List<Integer> positions = new ArrayList<Integer>();
		// Objects with no container, or held by a single-valued feature, are skipped. Entries go
		// to the front, so objects at indexes 1 and 3 of one list are recorded as 1 and then 2,
		// and re-adding at 2 and then 1 rebuilds the original order.
		for (EObject o : objects) {
			if (o.eContainer() == null || !o.eContainmentFeature().isMany())
				continue;
			List<EObject> list = (List<EObject>) o.eContainer().eGet(o.eContainmentFeature());
			removed.add(0, o);
			lists.add(0, list);
			positions.add(0, list.indexOf(o));
			list.remove(o);
		}
		return new IEditorChange() {
			public boolean canExecute() {
				return true;
			}

			public IEditorChange execute() {
				for (int i = 0; i < removed.size(); i++)
					lists.get(i).add(Math.min(positions.get(i), lists.get(i).size()), removed.get(i));
				return new RemoveObjectsChange(removed);
			}

			public String getLabel() {
				return RemoveObjectsChange.this.getLabel();
			}

			public Collection<IEditorChangeInput> getInputs() {
				return Collections.emptyList();
			}

			public Object getPostRunTarget() {
				return removed.isEmpty() ? null : removed.get(0);
			}
		};
	}

	public String getLabel() {
		return org.eclipse.osgi.util.NLS.bind(com.ibm.rational.common.test.editor.framework.extensions.MSG.REMOVE_CHANGE, objects.size());
	}

	public Collection<IEditorChangeInput> getInputs() {
		return Collections.emptyList();
	}

	public Object getPostRunTarget() {
		return objects.get(0).eContainer();
	}
}
