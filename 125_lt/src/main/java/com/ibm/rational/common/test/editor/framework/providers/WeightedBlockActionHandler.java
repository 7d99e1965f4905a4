package com.ibm.rational.common.test.editor.framework.providers;

import java.util.List;

import com.ibm.rational.common.test.editor.framework.extensions.BaseContainerActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;

/**
 * The action handler of the weighted blocks of random selectors: a block goes under a random
 * selector only; when blocks are removed, their children may move to a neighbour or out of the
 * selector.
 */
public class WeightedBlockActionHandler extends BaseContainerActionHandler {

	@Override
	public boolean canAddUnder(com.ibm.rational.common.test.editor.framework.change.IAddChangeContext context,
			com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor addedElementDesc) {
		return context.parent() instanceof CBRandomSelector;
	}

	/** Moves the children, in their order, under the new parent from the position on (-1: at the end). */
	protected void relocateChildren2(CBActionElement newParent, List<CBActionElement> children, int position) {
		int index = position;
		for (CBActionElement child : children) {
			child.move(newParent, index);
			if (index >= 0)
				index++;
		}
	}
}
