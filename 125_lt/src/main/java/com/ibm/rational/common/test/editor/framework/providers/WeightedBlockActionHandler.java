package com.ibm.rational.common.test.editor.framework.providers;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

import com.ibm.rational.common.test.editor.framework.extensions.BaseContainerActionHandler;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;

/**
 * The action handler of the weighted blocks of random selectors: a block goes under a random
 * selector only; when blocks are removed, their children may move to a neighbour or out of the
 * selector.
 */
public class WeightedBlockActionHandler extends BaseContainerActionHandler {

	@Override
	public CBActionElement createNew(CBActionElement parent) {
		return BehaviorFactory.eINSTANCE.createCBWeightedBlock();
	}

	@Override
	public boolean canAddUnder(com.ibm.rational.common.test.editor.framework.change.IAddChangeContext context,
			com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor addedElementDesc) {
		return context.parent() instanceof CBRandomSelector;
	}
}
