/*
 * Labels schedule-stop events in the test log with the schedule image. The shown name comes from
 * the event's model data, with a fixed message as the last fallback.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

import com.ibm.rational.test.lt.testlog.ui.internal.util.ImageManager;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;

public class ScheduleStop extends AbstractEventLabelProvider {
    public ScheduleStop() {
        super();
    }

    @Override
    protected String getImageId(Object element) {
        return ImageManager.PERF_SCHEDULE;
    }

    @Override
	public String getText(Object element) {
        // The cast assumes only TPFExecutionEvent elements reach this provider; any other element
        // type throws ClassCastException here.
        TPFExecutionEvent eventCast = (TPFExecutionEvent) element;
    	// The order is fragment name, then execution result name, then event name, then default
    	// text; each source is used only when every link in its getter chain is non-null.
    	if(eventCast.getInteractionFragment() != null && eventCast.getInteractionFragment().getName() != null)
    		return eventCast.getInteractionFragment().getName();
        else if (eventCast.getExecutionHistory() != null && eventCast.getExecutionHistory().getExecutionResult() != null && eventCast.getExecutionHistory().getExecutionResult().getName() != null
        		)
        	return eventCast.getExecutionHistory().getExecutionResult().getName();
        else if(eventCast.getName() == null)
        	return getDefaultText();
        else
        	return eventCast.getName();
    }
    
    @Override
    protected String getDefaultText() {
        return Messages.TL_SCHEDULE_STOP;
    }
}
