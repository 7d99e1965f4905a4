/*
 * Labels its events with the perfschedule.gif icon and overrides the text lookup to prefer names
 * from related model objects.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;

public class ScheduleStartLabelProvider extends AbstractEventLabelProvider {
	@Override
	protected String getImageId(Object element) {
		return "obj16/perfschedule.gif"; //$NON-NLS-1$
	}

	@Override
	public String getText(Object element) {
		TPFExecutionEvent event = (TPFExecutionEvent) element;
		// With a fragment present that has a name, that name is returned.
		if ((event.getInteractionFragment() != null) && (event.getInteractionFragment().getName() != null)) {
			return event.getInteractionFragment().getName();
		}
		// The second choice is the name of the execution result reached through the history; each
		// link is null-checked, so any missing link skips to the event's own name.
		if ((event.getExecutionHistory() != null) && (event.getExecutionHistory().getExecutionResult() != null)
				&& (event.getExecutionHistory().getExecutionResult().getName() != null)) {
			return event.getExecutionHistory().getExecutionResult().getName();
		}
		if (event.getName() == null) {
			return getDefaultText();
		}
		return event.getName();
	}

	@Override
	protected String getDefaultText() {
		return Messages.TL_SCHEDULE_START;
	}

}
