/*
 * Stand-in for GEF's commands (org.eclipse.gef, which Maven Central lacks): runs commands and keeps
 * them for undo and redo; it is dirty when its top is not the command that was on top when it was
 * last saved.
 */
package org.eclipse.gef.commands;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommandStack {

	private final List<Command> undoable = new ArrayList<Command>();
	private final List<Command> redoable = new ArrayList<Command>();
	private final List<CommandStackListener> listeners = new CopyOnWriteArrayList<CommandStackListener>();
	private int saveLocation;
	private int undoLimit;

	public void addCommandStackListener(CommandStackListener listener) {
		listeners.add(listener);
	}

	public void removeCommandStackListener(CommandStackListener listener) {
		listeners.remove(listener);
	}

	protected void notifyListeners() {
		EventObject event = new EventObject(this);
		for (CommandStackListener listener : listeners) listener.commandStackChanged(event);
	}

	/** Runs the command, unless it is null or can't execute, and keeps it for undo. */
	public void execute(Command command) {
		if (command == null || !command.canExecute()) return;
		for (Command done : redoable) done.dispose();
		redoable.clear();
		command.execute();
		undoable.add(command);
		if (undoLimit > 0 && undoable.size() > undoLimit) {
			undoable.remove(0).dispose();
			saveLocation--;
		}
		notifyListeners();
	}

	public boolean canUndo() {
		return !undoable.isEmpty() && undoable.get(undoable.size() - 1).canUndo();
	}

	public boolean canRedo() {
		return !redoable.isEmpty();
	}

	public void undo() {
		if (!canUndo()) return;
		Command command = undoable.remove(undoable.size() - 1);
		command.undo();
		redoable.add(command);
		notifyListeners();
	}

	public void redo() {
		if (!canRedo()) return;
		Command command = redoable.remove(redoable.size() - 1);
		command.redo();
		undoable.add(command);
		notifyListeners();
	}

	public Command getUndoCommand() {
		return undoable.isEmpty() ? null : undoable.get(undoable.size() - 1);
	}

	public Command getRedoCommand() {
		return redoable.isEmpty() ? null : redoable.get(redoable.size() - 1);
	}

	public Object[] getCommands() {
		List<Command> all = new ArrayList<Command>(undoable);
		for (int i = redoable.size() - 1; i >= 0; i--) all.add(redoable.get(i));
		return all.toArray();
	}

	/** Forgets every command. */
	public void flush() {
		for (Command command : undoable) command.dispose();
		for (Command command : redoable) command.dispose();
		undoable.clear();
		redoable.clear();
		saveLocation = 0;
		notifyListeners();
	}

	public void dispose() {
		flush();
	}

	public void markSaveLocation() {
		saveLocation = undoable.size();
		notifyListeners();
	}

	public boolean isDirty() {
		return undoable.size() != saveLocation;
	}

	public void setUndoLimit(int undoLimit) {
		this.undoLimit = undoLimit;
	}
}
