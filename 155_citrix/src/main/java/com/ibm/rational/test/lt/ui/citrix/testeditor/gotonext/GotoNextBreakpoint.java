/*
 * Navigates from the selected test element to a CitrixTimeStampedEvent, using the layout provider
 * registered for the CitrixWindow type.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.gotonext;

import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixTimeStampedEvent;
import com.ibm.rational.test.lt.ui.citrix.testeditor.layout.CitrixLayoutWindow;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Event;

public class GotoNextBreakpoint extends AbstractGotoNextAction {

	@Override
	public void runWithEvent(IAction action, Event event) {
		if (sel_element == null) {
			return;
		}
		// The cast assumes the provider for that type id is a CitrixLayoutWindow; navigateTo
		// receives the element class to look for plus three message identifiers.
		CitrixLayoutWindow layout = (CitrixLayoutWindow) editor
				.getProviders("com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow").getLayoutProvider(); //$NON-NLS-1$
		layout.navigateTo(true, sel_element, CitrixTimeStampedEvent.class, "LAY_SEARCH_PREV_MSG", //$NON-NLS-1$
				"LAY_SEARCH_NEXT_MSG", //$NON-NLS-1$
				"LAY_SEARCH_DONE_MSG"); //$NON-NLS-1$
	}
}
