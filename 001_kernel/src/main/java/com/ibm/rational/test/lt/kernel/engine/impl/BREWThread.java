/*
 * Adapts a KThread to IWorker while storing only the current action. Every other method declared
 * here either does nothing or returns null or false, so counters, queue, pause state and stop
 * requests are not kept.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.kernel.ICounter;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.engine.IQueue;
import com.ibm.rational.test.lt.kernel.engine.IWorker;

import java.util.ArrayList;
import java.util.Iterator;

public class BREWThread extends KThread implements IWorker
{
	/**
	 * Set by setAction and returned as is by getAction; null until setAction is called.
	 */
	protected IKAction action;
	
	/**
	 * The thread group, runnable and name pass straight to KThread, and no other state is set.
	 */
	public BREWThread(ThreadGroup group, Runnable r, String name)
	{
		super(group, r, name);
	}
	

	public void setAction(IKAction action)
	{
		this.action=action;
	}

	public IKAction getAction()
	{
		return action;
	}

	public void setInitializeFinalize(ArrayList initializeFinalize)
	{
	}


	public void drain() {
		
	}


	public void addCounter(ICounter counter) {
		
	}


	public ICounter getCounter(String name) {
		return null;
	}


	/**
	 * Returns null rather than an empty iterator, so callers that loop over counters must check
	 * for null.
	 */
	public Iterator getCounters() {
		return null;
	}


	public IQueue getQueue() {
		return null;
	}

    public boolean isPaused() {
        return false;
    }

    /**
     * Always false, even while the thread runs, so pollers see this worker as not running.
     */
    public boolean isRunning() {
        return false;
    }

    public void pause() {
        
    }

    public void resetCounters() {
        
    }


	public void setQueue(IQueue queue) {
		
	}


	public void setStopRequested() {
		
	}


	public void shutdown() {
		
	}
}
