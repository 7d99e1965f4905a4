/*
 * Stand-in for the modeling tool's (a host's) command framework: a command that is executed once,
 * then undone and redone; each step's result is kept as the command's result.
 */
package com.ibm.xtools.common.core.internal.command;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;

public abstract class AbstractCommand {

	private final String label;
	private CommandResult commandResult;

	protected AbstractCommand(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public CommandResult getCommandResult() {
		return commandResult;
	}

	public CommandResult execute(IProgressMonitor progressMonitor) {
		return commandResult = doExecute(progressMonitor);
	}

	public CommandResult undo() {
		return commandResult = doUndo();
	}

	public CommandResult redo() {
		return commandResult = doRedo();
	}

	protected CommandResult newOKCommandResult() {
		return new CommandResult(Status.OK_STATUS, null);
	}

	protected CommandResult newCancelledCommandResult() {
		return new CommandResult(Status.CANCEL_STATUS, null);
	}

	protected abstract CommandResult doExecute(IProgressMonitor progressMonitor);

	protected abstract CommandResult doUndo();

	protected abstract CommandResult doRedo();
}
