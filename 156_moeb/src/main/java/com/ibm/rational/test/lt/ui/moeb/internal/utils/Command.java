package com.ibm.rational.test.lt.ui.moeb.internal.utils;

/**
 * This class is used by the CommandStack to
 * 1. do some work
 * 2. undo the work
 * 3. redo the work
 * 
 * The default implementation of redo is to do the work
 */
public abstract class Command {
	public abstract void runDo();
	public abstract void runUndo();
	/**
	 * Override this when redoing must differ from running the first time.
	 */
	public void runRedo() {
		runDo();
	}
}
