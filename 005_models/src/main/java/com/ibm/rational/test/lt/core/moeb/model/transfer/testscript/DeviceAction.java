package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** The action of a step: its type (the grammar's action id) and its parameters. */
public class DeviceAction {

	public String type;
	public DeviceParameter[] parameters;

	public DeviceAction() {
	}

	public DeviceAction(String type, DeviceParameter... parameters) {
		this.type = type;
		this.parameters = parameters;
	}
}
