// Stand-in for the TPTP agent controller's command
// (org.eclipse.tptp.platform.execution.util.internal.CommandFragment): a named command, with the
// ids of its sender and of its context.
package org.eclipse.tptp.platform.execution.util.internal;

import org.eclipse.tptp.platform.execution.util.ICommandFragment;

public class CommandFragment implements ICommandFragment {
	private final String commandName;
	private final long source;
	private final long context;

	public CommandFragment(String commandName, long source, long context) {
		this.commandName = commandName;
		this.source = source;
		this.context = context;
	}

	public String getCommandName() {
		return commandName;
	}

	public long getSource() {
		return source;
	}

	public long getContext() {
		return context;
	}
}
