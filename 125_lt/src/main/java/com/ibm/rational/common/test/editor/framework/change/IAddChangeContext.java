package com.ibm.rational.common.test.editor.framework.change;

import java.util.List;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * Where elements are added: the parent, the position among its children and the siblings that
 * were selected when the addition was asked.
 */
public interface IAddChangeContext {

	/** The kinds of addition. */
	enum ContextType {
		/** new elements are created */
		ADD,
		/** copied elements are pasted */
		COPY,
		/** elements are moved from another place of the test */
		MOVE
	}

	ContextType type();

	/** @return the element that gets the added elements */
	CBActionElement parent();

	/** @return the position of the added elements among the children of the parent, -1 at the end */
	int insertPosition();

	/** @return the children of the parent that were selected, or null */
	List<CBActionElement> selectedSiblings();

	/** @return the same context for another parent */
	IAddChangeContext clone(CBActionElement newParent);

	/** @return the same context at another position among the children of the parent */
	IAddChangeContext clone(int insertPosition);
}
