/*
 * Schedule element action group registered under the service stub server element ID, whose only
 * contribution is one action for creating a new stub server.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.schedule;

import com.ibm.rational.test.common.schedule.editor.elements.AbstractScheduleElementActionGroup;
import com.ibm.rational.test.lt.ws.stubs.ui.util.StubsRPTFactory;

public class SvcStubServerActionGroup extends AbstractScheduleElementActionGroup {
	public SvcStubServerActionGroup() {
		super(StubsRPTFactory.ID_SVC_STUB_SERVER);
	}

	@Override
	protected void addActions() {
		NewSvcStubServerAction action = new NewSvcStubServerAction();
		addAction(action);
	}
}
