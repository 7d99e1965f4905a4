package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.common.test.editor.framework.extensions.ActionHandlerUtil;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBDelay;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

/**
 * Creates delay elements that start with a delay time of 1000 and time units 0. They may be added
 * only under a test or a control block. A delay may move to a negative position shift only when it
 * has no substituters, and moves in the other direction are always allowed.
 */
public class DelayActionHandler extends BaseActionHandler {

	public CBActionElement createNew(IAddChangeContext context) {
		CBDelay theDelay =  BehaviorFactory.eINSTANCE.createCBDelay();
		theDelay.setDelayTime(1000);
		theDelay.setDelayTimeUnits(0);
	
		return theDelay;
	}
	
	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc) {
		CBActionElement parent = context.parent();
		if (!((parent instanceof LTTest)
				|| ActionHandlerUtil.isControlBlock(parent)))
			return false;
		return true;
	}
	
	/**
	 * For example, a shift of -1 on a delay with one substituter returns false, a shift of -1 with
	 * none returns true, and a shift of +1 always returns true. The cast assumes that only CBDelay
	 * elements reach this handler.
	 */
	public boolean canMove(CBActionElement element, ILocalMoveContext moveContext) {
		if (moveContext.positionShift() < 0) {
			CBDelay delay = (CBDelay)element;
			return delay.getSubstituters().isEmpty();
		} else {
			return true;
		}
	}
}
