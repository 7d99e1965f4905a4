/*
 * Handles the scenario root element by forbidding it to be created, added or moved. createNew
 * throws, and canAddUnder and canMove always refuse.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.scenario.editor.extensibility.AbstractScenarioContainerActionHandler;

public class CBTestScenarioActionHandler extends AbstractScenarioContainerActionHandler {
	public CBActionElement createNew(IAddChangeContext acc) {
		// Every call throws UnsupportedOperationException, which matches canAddUnder never
		// allowing an add.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean canAddUnder(IAddChangeContext acc, IAddedElementDescriptor info) {
		// A CBTestScenario can never be added.
		return false;
	}

	@Override
	public boolean canMove(CBActionElement node, ILocalMoveContext moveContext) {
		// The root element cannot be moved in any move context.
		return false;
	}
}
