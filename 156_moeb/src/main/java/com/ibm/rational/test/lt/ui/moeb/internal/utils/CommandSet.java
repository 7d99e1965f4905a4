package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import java.util.ArrayList;

/**
 * Groups commands into one stack entry, so a single undo or redo covers all of them. Do and redo
 * run in insertion order.
 */
public class CommandSet extends Command {
	/** The list of commands done in this set */
	protected ArrayList<Command> cmds = new ArrayList<Command>();
	
	/**
	 * To add a command to the set
	 * @param cmd
	 */
	public void add(Command cmd) {
		cmds.add(cmd);
	}
	
	public void runDo() {
		for (int i = 0; i < cmds.size(); i++) {
			cmds.get(i).runDo();
		}
	}

	public void runUndo() {
		for (int i = cmds.size() - 1; i >= 0; i--) {
			cmds.get(i).runUndo();
		}
	}

	public void runRedo() {
		for (int i = 0; i < cmds.size(); i++) {
			cmds.get(i).runRedo();
		}
	}
}
