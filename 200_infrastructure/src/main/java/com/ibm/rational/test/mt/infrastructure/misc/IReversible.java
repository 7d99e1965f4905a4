package com.ibm.rational.test.mt.infrastructure.misc;

/**
 * canUndo and canRedo report whether the matching action applies. undo and redo are only attempts.
 */
public interface IReversible {
	
	/**
	 * Attempt to undo the last reversable action/action that caused this class
	 */
	public void undo();
	
	/**
	 * Determine if the last action/opperation on this object can be undone
	 * 
	 * @return boolean If the last oppperation on "this" can be undone
	 */
	public boolean canUndo();
	
	/**
	 * Attempt to re-do the action that had been undone on "this"
	 * (to re-apply the 'wave of wand' that made that change)
	 */
	public void redo();
	
	
	
	/**
	 * Determine if the last undo action performed on this object can be redone
	 * 
	 * @return boolean If the last undone oppperation on "this" can be redone
	 */
	public boolean canRedo();
	
} // end public interface IReversible
