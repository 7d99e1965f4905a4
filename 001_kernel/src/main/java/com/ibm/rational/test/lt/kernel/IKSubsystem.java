package com.ibm.rational.test.lt.kernel;

import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.engine.IKThread;

/**
 * Is Runnable as well as IKThread, so the subsystem itself is the body a thread runs. enqueue
 * queues work, while dispatch handles a given action.
 */
public interface IKSubsystem extends Runnable, IKThread {
	/**
	 * Enqueue a single action into this subsystem.
	 * 
	 * @param act the action to enqueue.
	 */
	public void enqueue(IKAction act);

	/**
	 * Dispatch the specified action.
	 * 
	 * @param act the action to dispatch
	 */
	public void dispatch(IKAction act);

	/**
	 * ask the Kernel Subsystem to shutdown in an implementation dependent way.
	 */
	public void shutdown();

	// FIXME This should probably extend x-criteria
}
