/*
 * Stand-in for GEF's commands (org.eclipse.gef): commands done in their order and undone in the other.
 */
package org.eclipse.gef.commands;

import java.util.ArrayList;
import java.util.List;

/**
 * Executes its commands in order and undoes them in reverse; when empty it cannot execute, and
 * unwrap returns the empty compound itself, whereas GEF returns an unexecutable command.
 */
public class CompoundCommand extends Command {

	private final List<Command> commands = new ArrayList<Command>();

	public CompoundCommand() {
	}

	public CompoundCommand(String label) {
		super(label);
	}

	public void add(Command command) {
		if (command != null) commands.add(command);
	}

	public List<Command> getCommands() {
		return commands;
	}

	public boolean isEmpty() {
		return commands.isEmpty();
	}

	public int size() {
		return commands.size();
	}

	@Override
	public boolean canExecute() {
		if (commands.isEmpty()) return false;
		for (Command command : commands) {
			if (!command.canExecute()) return false;
		}
		return true;
	}

	@Override
	public boolean canUndo() {
		for (Command command : commands) {
			if (!command.canUndo()) return false;
		}
		return true;
	}

	@Override
	public void execute() {
		for (Command command : commands) command.execute();
	}

	@Override
	public void undo() {
		for (int i = commands.size() - 1; i >= 0; i--) commands.get(i).undo();
	}

	@Override
	public void redo() {
		for (Command command : commands) command.redo();
	}

	@Override
	public void dispose() {
		for (Command command : commands) command.dispose();
	}

	@Override
	public String getLabel() {
		String label = super.getLabel();
		return label == null && !commands.isEmpty() ? commands.get(0).getLabel() : label;
	}

	/** The one command that it holds, or itself. */
	public Command unwrap() {
		return commands.size() == 1 ? commands.get(0) : this;
	}
}
