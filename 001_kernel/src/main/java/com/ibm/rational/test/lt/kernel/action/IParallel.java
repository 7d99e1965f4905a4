package com.ibm.rational.test.lt.kernel.action;

/**
 * A parallel action is a collection of other actions. Each of the actions
 * within are executed in parallel and the parallel can determine if it should
 * wait for completion or just continue.
 * In practice, we keep an internal compound to store each action.
 */
public interface IParallel extends IContainer {
	
	/**
	 * Add a compound action to the parallel body.
	 * @param c Container to add to body.
	 */
	public void addBody (IContainer c);
}
