package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import java.util.ArrayList;

/**
 * A simple undo / redo stack of commands
 */
public class CommandStack {
	/** Command states */
	public enum What {
		Run,
		Undo,
		Redo,
		Reset
	}

	/** Node of the command list */
	private static class Node {
		/**
		 * This is a doubly linked history. last_ran_cmd is the newest applied node, and
		 * last_undone_cmd is the oldest undone node, with the redo chain following it.
		 */
		public Command command;
		public Node prev, next;
	}

	/** The last command that ran */
	private Node last_ran_cmd;
	
	/** The last command that was undone */
	private Node last_undone_cmd;
	
	/** The save point */
	private Node save_point;
	
	/** Our beloved listeners */
	private ArrayList<IStackChanged> listeners = new ArrayList<IStackChanged>();
	
	/**
	 * Add a listener
	 * @param l
	 */
	public void addListener(IStackChanged l) {
		int i = listeners.indexOf(l);
		if (i < 0) {
			listeners.add(l);
		}
	}
	
	/**
	 * Remove a listener
	 * @param l
	 */
	public void removeListener(IStackChanged l) {
		listeners.remove(l);
	}
	
	/**
	 * Run a command
	 * @param c
	 */
	public void run(Command c) {
		// Create a new node
		Node n = new Node();
		n.command = c;
		
		// Reset the last undone
		if (last_undone_cmd != null) {
			// Running after an undo discards the redo chain. A save point inside that chain can
			// never be reached again, so it is cleared.
			for (Node nn = last_undone_cmd; nn != null; nn = nn.next) {
				// The save point is being removed ...
				if (nn == save_point) {
					save_point = null;
				}
			}

			// Cuts the discarded chain off from the applied history.
			if (last_undone_cmd.prev != null) {
				last_undone_cmd.prev.next = null;
			}
			last_undone_cmd.prev = null;
			last_undone_cmd = null;
		}
		
		// Link the nodes
		if (last_ran_cmd != null) {
			last_ran_cmd.next = n;
			n.prev = last_ran_cmd;
		}
		last_ran_cmd = n;
		
		// Run the command
		c.runDo();
		
		// Notify the listeners that the stack has changed
		_preventListeners(What.Run);
	}
	
	/**
	 * Save the state of the current stack
	 */
	public void markAsSaved() {
		// A null save point with an empty history counts as saved, as on a fresh stack.
		save_point = last_ran_cmd;
	}
	
	/**
	 * Check if the current state is the saved one
	 * @return true if current, false otherwise
	 */
	public boolean getSavedState() {
		// With no save point, the state is saved only when nothing is applied. Otherwise it is
		// saved exactly when the newest applied node is the save point.
		if (save_point == null) {
			if (last_ran_cmd == null) {
				// Only in this case, no change to be saved here ...
				return true;
			}
			return false;
		} else if (last_ran_cmd == save_point) {
			return true;
		}
		return false;
	}
	
	/**
	 * Tell if we can undo the last command
	 * @return
	 */
	public boolean canUndo() {
		if (last_ran_cmd != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Undo the last command
	 */
	public Command undo() {
		// Call only when canUndo() is true, because last_ran_cmd is dereferenced without a check.
		Command cmd = last_ran_cmd.command;

		last_undone_cmd = last_ran_cmd;
		last_ran_cmd = last_ran_cmd.prev;
		cmd.runUndo();
		
		// Notify the listeners that the stack has changed
		_preventListeners(What.Undo);
		
		return cmd;
	}
	
	/**
	 * Tell if we can redo the last command
	 * @return
	 */
	public boolean canRedo() {
		if (last_undone_cmd != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Redo the last command
	 */
	public Command redo() {
		// Call only when canRedo() is true. The redone node becomes the newest applied node, and
		// its successor is next to redo.
		Command cmd = last_undone_cmd.command;

		last_ran_cmd = last_undone_cmd;
		last_undone_cmd = last_undone_cmd.next;
		cmd.runRedo();
		
		// Notify the listeners that the stack has changed
		_preventListeners(What.Redo);
		
		return cmd;
	}
	
	/**
	 * To inform the listeners that the stack has changed
	 * @param what
	 */
	private void _preventListeners(What what) {
		// Listeners are called in registration order after the stack has changed; addListener
		// ignores duplicates.
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).stackChanged(this, what);
		}
	}
	
	/**
	 * Reset the stack
	 */
	public void reset() {
		// Only the history is dropped; no command is undone.
		last_ran_cmd = null;
		last_undone_cmd = null;
		save_point = null;
		
		_preventListeners(What.Reset);
	}
	
	/**
	 * Stack listener interface
	 */
	public interface IStackChanged {
		/**
		 * Called when a command stack has changed
		 * @param what
		 */
		public void stackChanged(CommandStack nstack, What what);
	}
}
