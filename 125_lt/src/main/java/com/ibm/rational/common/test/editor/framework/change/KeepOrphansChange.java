package com.ibm.rational.common.test.editor.framework.change;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;

/**
 * Runs before elements are removed, when the user keeps their children: the children (orphans) of
 * each removed element move to its parent, in its place.
 */
public class KeepOrphansChange extends LogicalChange {

	protected final TestEditor editor;

	protected final IRemoveChangeContext context;

	public KeepOrphansChange(TestEditor editor, IRemoveChangeContext context) {
		this.editor = editor;
		this.context = context;
	}

	public String getLabel() {
		return "Keep children"; //$NON-NLS-1$
	}

	@Override
	protected IEditorChange computeChange() {
		List<IEditorChange> changes = new ArrayList<IEditorChange>();
		for (CBActionElement removed : context.elements()) {
			if (!isHandled(removed))
				continue;
			List<? extends CBActionElement> orphans = editor.getContentProvider().getChildrenAsList(removed);
			if (orphans != null && !orphans.isEmpty())
				changes.add(createRelocateOrphansChange(removed, new ArrayList<CBActionElement>(orphans)));
		}
		return SequentialChange.compose(changes);
	}

	/** @return whether the orphans of the removed element are kept by this change */
	protected boolean isHandled(CBActionElement removedElement) {
		return true;
	}

	/** @return the change that moves the orphans of the removed element to its place */
	protected IEditorChange createRelocateOrphansChange(CBActionElement removedElement, List<? extends CBActionElement> orphans) {
		List<List<? extends CBActionElement>> groups = new ArrayList<List<? extends CBActionElement>>();
		groups.add(orphans);
		return createRelocateOrphanGroupsChange(removedElement, groups);
	}

	/** @return the change that moves the orphans under the new parent from the position on (-1: at the end) */
	protected IEditorChange createRelocateOrphansChange(CBActionElement newParent, int position, List<? extends CBActionElement> orphans) {
		if (orphans.isEmpty() || !(newParent instanceof CBElementHost))
			return VOID;
		return new MoveElementsChange(new ArrayList<CBActionElement>(orphans), newParent, position, getLabel());
	}

	/**
	 * @return the change that moves the groups of orphans, one after the other, to the place of the
	 *         removed element under its parent
	 */
	protected IEditorChange createRelocateOrphanGroupsChange(CBActionElement removedElement, List<List<? extends CBActionElement>> groups) {
		List<CBActionElement> orphans = new ArrayList<CBActionElement>();
		for (List<? extends CBActionElement> group : groups)
			if (group != null)
				orphans.addAll(group);
		CBActionElement parent = removedElement.getParent();
		if (orphans.isEmpty() || !(parent instanceof CBElementHost))
			return VOID;
		int position = ((CBElementHost) parent).getElements().indexOf(removedElement);
		return new MoveElementsChange(Collections.unmodifiableList(orphans), parent, position, getLabel());
	}
}
