/*
 * Navigates from the selected test element to a synchronization screenshot, through the layout
 * provider registered for the CitrixSynchScreenshot type.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.gotonext;

import com.ibm.rational.test.lt.ui.citrix.testeditor.layout.CitrixLayoutSynchScreenshot;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Event;

public class GotoNextSyncScreenshot extends AbstractGotoNextAction {

	@Override
	public void runWithEvent(IAction action, Event event) {
		if (sel_element == null) {
			return;
		}
		// Note the spelling differences: the type id and layout class use Synch, while the
		// navigation method is named navigateToSyncScreenshot.
		CitrixLayoutSynchScreenshot layout = (CitrixLayoutSynchScreenshot) editor
				.getProviders("com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSynchScreenshot") //$NON-NLS-1$
				.getLayoutProvider();
		layout.navigateToSyncScreenshot(true, sel_element);
	}
}
