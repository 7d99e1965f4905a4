/*
 * Schedule element action group registered under the service stub file element ID, whose only
 * contribution is one action for creating a new stub file.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.schedule;

import com.ibm.rational.test.common.schedule.editor.elements.AbstractScheduleElementActionGroup;
import com.ibm.rational.test.lt.ws.stubs.ui.util.StubsRPTFactory;

public class SvcStubFileActionGroup extends AbstractScheduleElementActionGroup {
	public SvcStubFileActionGroup() {
		super(StubsRPTFactory.ID_SVC_STUB_FILE);
		
	}

	@Override
	protected void addActions() {
		NewSvcStubFileAction action = new NewSvcStubFileAction();
		addAction(action);
	}
}
