/*
 * Stand-in for the modeling tool's (a host's) command framework: the result of a command, its status
 * and the value that it returns.
 */
package com.ibm.xtools.common.core.internal.command;

import org.eclipse.core.runtime.IStatus;

public class CommandResult {

	private final IStatus status;
	private final Object returnValue;

	public CommandResult(IStatus status, Object returnValue) {
		this.status = status;
		this.returnValue = returnValue;
	}

	public IStatus getStatus() {
		return status;
	}

	public Object getReturnValue() {
		return returnValue;
	}
}
