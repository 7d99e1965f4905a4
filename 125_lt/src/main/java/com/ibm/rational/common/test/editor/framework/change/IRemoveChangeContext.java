package com.ibm.rational.common.test.editor.framework.change;

import java.util.List;
import java.util.Map;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * The elements that a change removes, grouped by their parents.
 */
public interface IRemoveChangeContext {

	/** The removed children of one parent. */
	interface IRemovedSiblings {
		/** @return the removed children, in their order under the parent */
		List<CBActionElement> elements();
	}

	/** @return all removed elements */
	List<CBActionElement> elements();

	/** @return the removed elements of each parent */
	Map<CBActionElement, IRemovedSiblings> elementsByParents();

	/** @return whether a removed element has children of its own */
	boolean hasElementsWithChildren();
}
