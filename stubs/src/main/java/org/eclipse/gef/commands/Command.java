/*
 * Stand-in for GEF's commands (org.eclipse.gef, which Maven Central lacks): a change that can be
 * done, undone and redone, as a command stack runs it.
 */
package org.eclipse.gef.commands;

public abstract class Command {

	private String label;

	public Command() {
	}

	public Command(String label) {
		this.label = label;
	}

	public boolean canExecute() {
		return true;
	}

	public boolean canUndo() {
		return true;
	}

	public void execute() {
	}

	public void undo() {
	}

	/** Does the change again after an undo: by default, as the first time. */
	public void redo() {
		execute();
	}

	public void dispose() {
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/** This command, then the other, as one. */
	public Command chain(Command command) {
		if (command == null) return this;
		CompoundCommand compound = new CompoundCommand(getLabel());
		compound.add(this);
		compound.add(command);
		return compound;
	}
}
