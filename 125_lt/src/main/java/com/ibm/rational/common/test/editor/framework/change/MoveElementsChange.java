/*
 * Moves elements one by one under target parents at target positions. It returns, as its undo, an
 * instance built from the former parents and indexes recorded while moving. The private
 * constructor takes per-element lists because moved elements may come from different parents.
 */
package com.ibm.rational.common.test.editor.framework.change;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;

/**
 * Moves elements, in their order, under a new parent from a position on; its undo moves each back
 * to its former parent and position.
 */
class MoveElementsChange implements IEditorChange {

	private final List<? extends CBActionElement> elements;

	private final List<CBActionElement> parents;

	private final List<Integer> positions;

	private final String label;

	MoveElementsChange(List<? extends CBActionElement> elements, CBActionElement newParent, int position, String label) {
		this(elements, Collections.nCopies(elements.size(), newParent), positions(elements.size(), position), label);
	}

	private MoveElementsChange(List<? extends CBActionElement> elements, List<CBActionElement> parents, List<Integer> positions, String label) {
		this.elements = elements;
		this.parents = parents;
		this.positions = positions;
		this.label = label;
	}

	/**
	 * Gives consecutive positions so the elements stay side by side in order: count 3 and first 2
	 * give 2, 3, 4. A negative first gives -1 for every element.
	 */
	private static List<Integer> positions(int count, int first) {
		List<Integer> positions = new ArrayList<Integer>(count);
		for (int i = 0; i < count; i++)
			positions.add(first < 0 ? -1 : first + i);
		return positions;
	}

	public boolean canExecute() {
		for (CBActionElement parent : parents)
			if (!(parent instanceof CBElementHost))
				return false;
		return !elements.isEmpty();
	}

	public IEditorChange execute() {
		List<CBActionElement> moved = new ArrayList<CBActionElement>();
		List<CBActionElement> oldParents = new ArrayList<CBActionElement>();
		List<Integer> oldPositions = new ArrayList<Integer>();
		// The former parent and index are read before the move. Entries go to the front of the
		// undo lists, so the undo moves the last moved element back first, each to the index it
		// had. Elements whose former parent is not a host are moved but not recorded.
		for (int i = 0; i < elements.size(); i++) {
			CBActionElement element = elements.get(i);
			CBActionElement oldParent = element.getParent();
			if (oldParent instanceof CBElementHost) {
				moved.add(0, element);
				oldParents.add(0, oldParent);
				oldPositions.add(0, ((CBElementHost) oldParent).getElements().indexOf(element));
			}
			element.move(parents.get(i), positions.get(i));
		}
		return new MoveElementsChange(moved, oldParents, oldPositions, label);
	}

	public String getLabel() {
		return label;
	}

	public Collection<IEditorChangeInput> getInputs() {
		return Collections.emptyList();
	}

	/**
	 * For an undo, this is the last element the earlier change moved.
	 */
	public Object getPostRunTarget() {
		return elements.isEmpty() ? null : elements.get(0);
	}
}
