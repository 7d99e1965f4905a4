package com.ibm.rational.test.lt.runtime.sap.execution.impl;

import com.ibm.rational.test.lt.runtime.sap.SapRuntimeSubComponent;

/**
 * What a SAP command reports to the test log: the kind of event, the command, its message and its
 * verdict (1 pass, 2 fail, 3 error).
 */
public class SAPHistory {
	private final String type;
	private final SAPCommand command;
	private final String msgKey;
	private final String[] msgArgs;
	private final int verdict;

	public SAPHistory(String type, SAPCommand command, String msgKey, String[] msgArgs, int verdict) {
		this.type = type;
		this.command = command;
		this.msgKey = msgKey;
		this.msgArgs = msgArgs;
		this.verdict = verdict;
	}

	public String getType() {
		return type;
	}

	public SAPCommand getCommand() {
		return command;
	}

	public int getVerdict() {
		return verdict;
	}

	/** The message of the command's outcome, else the command's name. */
	public String getText() {
		if (msgKey == null) {
			return command.getName();
		}
		return SapRuntimeSubComponent.getResourceString(msgKey, msgArgs);
	}
}
