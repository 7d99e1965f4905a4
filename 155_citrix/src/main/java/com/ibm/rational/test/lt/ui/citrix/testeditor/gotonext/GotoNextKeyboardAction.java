/*
 * Navigates from the selected test element to a keyboard element, through the layout provider
 * registered for the CitrixKeyboard type.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.gotonext;

import com.ibm.rational.test.lt.ui.citrix.testeditor.layout.CitrixLayoutKeyboard;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Event;

public class GotoNextKeyboardAction extends AbstractGotoNextAction {

	@Override
	public void runWithEvent(IAction action, Event event) {
		if (sel_element == null) {
			return;
		}
		// Unlike the window-based actions, this provider has its own navigateToKeyboard method,
		// which needs no class or message arguments.
		CitrixLayoutKeyboard layout = (CitrixLayoutKeyboard) editor
				.getProviders("com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixKeyboard").getLayoutProvider(); //$NON-NLS-1$
		layout.navigateToKeyboard(true, sel_element);
	}
}
