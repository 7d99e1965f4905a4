/*
 * Handles random selectors in the editor: a new selector starts empty, only weighted blocks may be
 * added to one, and added blocks are put into the selector's list of weighted blocks in their
 * given order.
 */
package com.ibm.rational.common.test.editor.framework.providers;

import java.util.List;

import com.ibm.rational.common.test.editor.framework.change.AddChangeResult;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;
import com.ibm.rational.test.common.models.behavior.selectors.SelectorsFactory;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.extensions.BaseContainerActionHandler;
import com.ibm.rational.test.common.models.behavior.CBWeightedBlock;

/**
 * The action handler of random selectors: they hold weighted blocks only.
 */
public class RandomSelectorActionHandler extends BaseContainerActionHandler {

	@Override
	public CBActionElement createNew(CBActionElement parent) {
		return SelectorsFactory.eINSTANCE.createCBRandomSelector();
	}

	/** Adds the weighted blocks among the selector's, from the position on (-1: at the end). */
	@Override
	protected AddChangeResult addChildren(CBActionElement parent, int position, List<CBActionElement> children) {
		// The parent must be a random selector and every child a weighted block, or the casts
		// fail; canAddChildren admits only weighted blocks.
		List<CBWeightedBlock> blocks = ((CBRandomSelector) parent).getWeightedBlocks();
		// A negative position or one past the end appends: with 3 blocks, position 5 or -1 gives
		// index 3.
		int index = position < 0 || position > blocks.size() ? blocks.size() : position;
		// Raising the index keeps the children in order: adding A and B at position 1 puts A at 1
		// and B at 2.
		for (CBActionElement child : children)
			blocks.add(index++, (CBWeightedBlock) child);
		return new AddChangeResult(true, children);
	}

	@Override
	public boolean canAddChildren(IAddChangeContext context, IAddedElementDescriptor descriptor) {
		// The added elements must have exactly one type, the weighted block class, so a mixed
		// selection is refused.
		return descriptor.types().size() == 1 && descriptor.types().contains(com.ibm.rational.test.common.models.behavior.selectors.CBWeightedBlock.class.getName());
	}
}
