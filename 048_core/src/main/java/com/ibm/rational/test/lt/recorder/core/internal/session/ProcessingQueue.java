package com.ibm.rational.test.lt.recorder.core.internal.session;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Single worker thread that runs queued tasks in order. A failing task is logged and the loop
 * continues.
 */
public class ProcessingQueue extends Thread
{
	private BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
	private boolean stop = false;
	
	public ProcessingQueue(String name) {
		super(name);
	}
	
	@Override
	public void run() {
		while (!stop) {
			try { 
				queue.take().run(); 
			} catch (InterruptedException e) { 
				// An interrupt ends the thread at once and drops any pending tasks.
				return; 
			} catch (Throwable t) {
				RecorderLog.logError(t);
			}
		}
	}
	
	public void exec(final Runnable runnable) {
		// The queue is unbounded, so add neither blocks nor rejects a task.
		queue.add(runnable);
	}
	
	public void terminate() {
		// Tasks queued before KILL still run first. Tasks added after it never run.
		exec(new KILL()); // just set the flag, thread will exit once this task has run
	}
	
	private class KILL implements Runnable {
		public void run() {
			stop = true;
		}
	}
}
