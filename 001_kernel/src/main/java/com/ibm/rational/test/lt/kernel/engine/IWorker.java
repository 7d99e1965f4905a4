/*
 * Merges Runnable, pause and shutdown control, counters and thread health into one worker
 * contract. On top of these it adds a queue, a name, a current kernel action, an
 * initialize/finalize list and a stop request.
 */
package com.ibm.rational.test.lt.kernel.engine;

import com.ibm.rational.test.lt.kernel.ICountable;
import com.ibm.rational.test.lt.kernel.action.IKAction;

import java.util.ArrayList;

	/*
	* The interface for workers 
	*/
public interface IWorker extends Runnable, IControllable, ICountable, IKThread{

	public IQueue getQueue();

	public void setQueue(IQueue value);

	public String getName();

	public void setName(String value);

	public void setStopRequested();

	public void setAction(IKAction action);

	public IKAction getAction ();

	public void setInitializeFinalize(ArrayList initializeFinalize);
}
