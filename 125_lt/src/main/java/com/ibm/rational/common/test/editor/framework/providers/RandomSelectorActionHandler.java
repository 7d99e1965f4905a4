package com.ibm.rational.common.test.editor.framework.providers;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.extensions.BaseContainerActionHandler;
import com.ibm.rational.test.common.models.behavior.CBWeightedBlock;

/**
 * The action handler of random selectors: they hold weighted blocks only.
 */
public class RandomSelectorActionHandler extends BaseContainerActionHandler {

	@Override
	public boolean canAddChildren(IAddChangeContext context, IAddedElementDescriptor descriptor) {
		return descriptor.types().size() == 1 && descriptor.types().contains(CBWeightedBlock.class.getName());
	}
}
