/*
 * Navigates from the selected test element to a text element, through the layout provider
 * registered for the CitrixText type.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.gotonext;

import com.ibm.rational.test.lt.ui.citrix.testeditor.layout.CitrixLayoutText;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Event;

public class GotoNextTextAction extends AbstractGotoNextAction {

	@Override
	public void runWithEvent(IAction action, Event event) {
		if (sel_element == null) {
			return;
		}
		// The CitrixText provider is cast to CitrixLayoutText, whose navigateToText takes only the
		// flag and the element to start from.
		CitrixLayoutText layout = (CitrixLayoutText) editor
				.getProviders("com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixText").getLayoutProvider(); //$NON-NLS-1$
		layout.navigateToText(true, sel_element);
	}

}
