/*
 * Navigates from the selected test element to a screenshot element, through the layout provider
 * registered for the CitrixScreenshot type.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.gotonext;

import com.ibm.rational.test.lt.ui.citrix.testeditor.layout.CitrixLayoutScreenshot;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Event;

public class GotoNextScreenshotAction extends AbstractGotoNextAction {

	@Override
	public void runWithEvent(IAction action, Event event) {
		if (sel_element == null) {
			return;
		}
		// The provider looked up by the CitrixScreenshot id must be a CitrixLayoutScreenshot for
		// this cast and the navigateToScreenshot call to work.
		CitrixLayoutScreenshot layout = (CitrixLayoutScreenshot) editor
				.getProviders("com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixScreenshot") //$NON-NLS-1$
				.getLayoutProvider();
		layout.navigateToScreenshot(true, sel_element);
	}
}
