/*
 * Controls how stub-server elements are edited in the schedule. They can be added only directly
 * under a schedule and never by copy or move, they cannot be copied or cut, and createNew always
 * throws.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.schedule;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.editor.elements.action.AbstractScheduleElementActionHandler;

public class SvcStubServerActionHandler extends AbstractScheduleElementActionHandler
{
	@Override
	public CBActionElement createNew(IAddChangeContext context) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public boolean canAddUnder(IAddChangeContext context,IAddedElementDescriptor addedElementDesc) 
	{
		// Copy and move are refused before the parent is checked, so even a paste under a schedule
		// is rejected.
		if ((context.type() == IAddChangeContext.ContextType.COPY)|| (context.type() == IAddChangeContext.ContextType.MOVE))
			return false;
		
		if ( context.parent() instanceof Schedule)
			return true;
		
		return false;
	}
	
    public boolean canCopy(CBActionElement element) {
        return false;
    }
    
    public boolean canCut(CBActionElement element) {
        return false;
    }

}
