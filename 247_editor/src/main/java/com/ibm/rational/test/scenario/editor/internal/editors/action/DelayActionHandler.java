/*
 * Creates delay elements for scenarios and allows them only under a control block. Every new delay
 * starts with a delay time of 1000 and unit code 0.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.schedule.Delay;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.scenario.editor.extensibility.AbstractScenarioContainerActionHandler;

public class DelayActionHandler extends BaseActionHandler {

	public DelayActionHandler() {
	}

	@Override
	public CBActionElement createNew(IAddChangeContext acc) {
		Delay theDelay = ScheduleFactory.eINSTANCE.createDelay();
		if (theDelay != null) {
		   // These are the starting values for a new delay.
		   theDelay.setDelayTime(1000L);
		   theDelay.setDelayTimeUnits(0);
		}
		return theDelay;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler#canAddUnder(com.ibm.rational.common.test.editor.framework.change.IAddChangeContext, com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor)
	 */
	@Override
	public boolean canAddUnder(IAddChangeContext acc, IAddedElementDescriptor info) {
		// Only the parent in the add context is checked, using the same control-block rule as the
		// comment and datapool mapper handlers.
		return AbstractScenarioContainerActionHandler.isControlBlock(acc.parent());
	}
}
