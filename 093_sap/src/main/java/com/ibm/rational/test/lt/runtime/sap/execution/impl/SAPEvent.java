package com.ibm.rational.test.lt.runtime.sap.execution.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;

/**
 * A user event on a SAP GUI component: the commands in it act on that component.
 */
public class SAPEvent extends SAPAction {

	private final String sapComponentId;

	public SAPEvent(IContainer container, String name, String type, String componentId) {
		super(container, name, type);
		sapComponentId = componentId;
	}

	public String getSapComponentId() {
		return sapComponentId;
	}

	@Override
	public void sapRun() {
		// the commands in the event do the work
	}
}
