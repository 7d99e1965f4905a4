/*
 * Navigates from the selected test element to a mouse sequence element, through the layout
 * provider registered for the CitrixMouseSequence type.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.gotonext;

import com.ibm.rational.test.lt.ui.citrix.testeditor.layout.CitrixLayoutMouseSequence;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Event;

public class GotoNextMouseSequenceAction extends AbstractGotoNextAction {

	@Override
	public void runWithEvent(IAction action, Event event) {
		if (sel_element == null) {
			return;
		}
		// The provider for the CitrixMouseSequence id is cast to CitrixLayoutMouseSequence, whose
		// dedicated method takes only the flag and the start element.
		CitrixLayoutMouseSequence layout = (CitrixLayoutMouseSequence) editor
				.getProviders("com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouseSequence") //$NON-NLS-1$
				.getLayoutProvider();
		layout.navigateToMouseSequence(true, sel_element);
	}
}
