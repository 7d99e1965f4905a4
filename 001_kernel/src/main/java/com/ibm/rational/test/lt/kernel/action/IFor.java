package com.ibm.rational.test.lt.kernel.action;

/**
 * The "for" loop expects three actions, the loop data class (as a loop), the
 * initialization action, and the increment action. You can also set an optional
 * condition action to run within the loop to break out early.
 */
public interface IFor extends com.ibm.rational.test.lt.kernel.action.IWhile {

	/**
	 * Set the initialization action.
	 * @param a Action.
	 */
	public void setInitialization (IKAction a);
	
	/**
	 * Set the increment action.
	 * @param a Action.
	 */
	public void setIncrement (IKAction a);
// condition is set with the while interface
}
