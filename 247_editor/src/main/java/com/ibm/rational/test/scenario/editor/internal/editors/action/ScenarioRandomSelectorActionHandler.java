/*
 * Limits where scenario random selectors can be inserted. A random selector is refused directly
 * under another random selector. Otherwise the answer comes from
 * AbstractScenarioContainerActionHandler.isControlBlock on the parent.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.providers.RandomSelectorActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;
import com.ibm.rational.test.scenario.editor.extensibility.AbstractScenarioContainerActionHandler;

public class ScenarioRandomSelectorActionHandler extends RandomSelectorActionHandler {
	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc) {

		// Not directly under another random selector; otherwise only under control blocks
		CBActionElement parent = context.parent();
		if (parent instanceof CBRandomSelector) {
			return false;
		}
		// The inherited canAddUnder is not called, so this check alone decides placement.
		return AbstractScenarioContainerActionHandler.isControlBlock(parent);
	}

}
