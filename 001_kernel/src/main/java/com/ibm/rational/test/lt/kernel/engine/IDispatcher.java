/*
 * Declares a controllable, countable dispatcher that takes kernel actions and keeps both a set of
 * queues and one current queue.
 */
package com.ibm.rational.test.lt.kernel.engine;

import com.ibm.rational.test.lt.kernel.ICountable;
import com.ibm.rational.test.lt.kernel.action.IKAction;

	/*
	* The interface for dispatchers
	*/
public interface IDispatcher extends IControllable, ICountable {

	public void dispatch (IKAction action);

	/**
	 * Takes the action together with a specific queue, rather than only the action.
	 */
	public void dispatch(IKAction action, IQueue qLocation);
	
	public void add(IQueue location);
	
	public void remove(IQueue location);

	public IQueue[] getQueues();

	public IQueue getQueue();
	
	public void setQueue(IQueue queue);

	public void step();
}
