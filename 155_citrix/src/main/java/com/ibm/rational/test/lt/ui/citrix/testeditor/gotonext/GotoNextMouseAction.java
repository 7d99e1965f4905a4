/*
 * Navigates from the selected test element to a mouse element, through the layout provider
 * registered for the CitrixMouse type.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.gotonext;

import com.ibm.rational.test.lt.ui.citrix.testeditor.layout.CitrixLayoutMouse;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Event;

public class GotoNextMouseAction extends AbstractGotoNextAction {

	@Override
	public void runWithEvent(IAction action, Event event) {
		if (sel_element == null) {
			return;
		}
		// The type id string and the cast target must match, because getLayoutProvider's result is
		// cast to CitrixLayoutMouse.
		CitrixLayoutMouse layout = (CitrixLayoutMouse) editor
				.getProviders("com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouse").getLayoutProvider(); //$NON-NLS-1$
		layout.navigateToMouse(true, sel_element);
	}
}
