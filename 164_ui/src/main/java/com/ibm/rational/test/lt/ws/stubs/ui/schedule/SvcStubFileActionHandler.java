/*
 * Controls where stub-file elements may be added: only directly under a stub-server node.
 * createNew yields no element at all.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.schedule;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.schedule.editor.elements.action.AbstractScheduleElementActionHandler;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer;

public class SvcStubFileActionHandler extends AbstractScheduleElementActionHandler
{
	@Override
	public CBActionElement createNew(IAddChangeContext context) {
		return null;
	}

	@Override
	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc) {
		// Only the immediate parent is checked, whatever the added element or the kind of
		// operation.
		return context.parent() instanceof SvcStubServer;
	}
}
