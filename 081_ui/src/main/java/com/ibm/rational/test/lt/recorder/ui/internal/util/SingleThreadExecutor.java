package com.ibm.rational.test.lt.recorder.ui.internal.util;

import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Worker thread that runs queued commands one at a time in the order they were added, until a
 * StopCommand runs or cancel is called.
 */
public class SingleThreadExecutor extends Thread {

	private BlockingQueue<QueueRunnable> commands = new LinkedBlockingQueue<QueueRunnable>();
	private boolean canceled = false;
	private boolean stopped = false;
	private boolean stop = false;
	private QueueRunnable resumeCommand; 
	
	public SingleThreadExecutor(String name) {
		super(name);
	}
	
	public interface QueueRunnable {
		
		/** The QueueRunnable is run by the SingleThreadExecutor thread.
		 * @param queueSize The size of the pending commands queue 
		 * @param stopped Up to the QueueRunnable to ignore or not the event on this command.
		 * 	When true, all executions should be stopped except the one who can resume the flow of events.
		 */
		void run(int queueSize, boolean stopped);
	}
	
	
	/**
	 * The flag is set before queueing so the loop returns right after take() and runs nothing
	 * more; the StopCommand only wakes a blocked take().
	 */
	public void cancel() {
		this.canceled = true;
		execute(new StopCommand());
	}
	/**
	 * Commands still queued run with stopped true and no resume command, then the StopCommand ends
	 * the loop.
	 */
	public void complete() {
		this.resumeCommand = null;
		this.stopped = true;
		execute(new StopCommand());
	}
	public void syncComplete() throws InterruptedException {
		this.resumeCommand = null;
		this.stopped = true;
		syncExecute(new StopCommand());
	}
	/**
	 * Appends the specified task to the end of the task list.
	 * @param command
	 */
	public void execute(QueueRunnable command) {
		commands.add(command);
	}
	/**
	 * Appends the specified task to the end of the task list and wait for this command to be executed.
	 * @param command
	 * @throws InterruptedException
	 */
	public void syncExecute(QueueRunnable command) throws InterruptedException {
		BlockingCommand cmd = new BlockingCommand(command);
		// The lock is taken before queueing so the worker cannot call notifyAll before wait
		// starts; BlockingCommand notifies on this same object.
		synchronized (cmd) {
			commands.add(cmd);
			cmd.wait();
		}
	}
	/**
	 * Ignore all commands until this skip command is executed.
	 * This command will be executed but not the commands in the queue appended before it.
	 * @param command
	 */
	public void skipUntil(QueueRunnable command) {
		SkipUntilCommand cmd = new SkipUntilCommand(command);
		// Set before queueing so commands already queued see stopped true; a later skipUntil
		// replaces this, and then this one runs with stopped still true.
		synchronized (this) {
			this.resumeCommand = cmd;
			this.stopped = true;
		}
		execute(cmd);
	}
	/**
	 * Ignore all commands until this skip command is executed.
	 * This command will be executed but not the commands in the queue appended before it.
	 * This command wait for the command to finish its job.
	 * @param command
	 * @throws InterruptedException 
	 */
	public void syncSkipUntil(QueueRunnable command) throws InterruptedException {
		SkipUntilCommand cmd = new SkipUntilCommand(command);
		synchronized (this) {
			this.resumeCommand = cmd;
			this.stopped = true;
		}
		syncExecute(cmd);
	}
	
	private class StopCommand implements QueueRunnable {
		public void run(int queueSize, boolean stopped) {
			stop = true;
		}
	}
	private class SkipUntilCommand implements QueueRunnable {
		private final QueueRunnable command;
		
		public SkipUntilCommand(QueueRunnable command) {
			this.command = command;
		}
		
		public void run(int queueSize, boolean stopped) {
			// Only the latest skip command resumes the flow, and it sees stopped false itself.
			synchronized (SingleThreadExecutor.this) {
				if (resumeCommand == this) {
					SingleThreadExecutor.this.stopped = false;
				}
			}
			this.command.run(queueSize, SingleThreadExecutor.this.stopped);
		}
	}

	private class BlockingCommand implements QueueRunnable {
		private final QueueRunnable command;
		
		public BlockingCommand(QueueRunnable command) {
			this.command = command;
		}
		
		public void run(int queueSize, boolean stopped) {
			try {
				this.command.run(queueSize, stopped);
			}
			finally {
				// Notifying in finally releases the waiting caller even when the wrapped command
				// throws.
				synchronized (this) {
					this.notifyAll();
				}
			}
		}
	}

	@Override
	public void run() {
		try {
			while (!stop && ! canceled) {
				QueueRunnable r = commands.take();
				// Rechecked after take() because cancel wakes the loop with a StopCommand that
				// must not run.
				if (canceled) {
					return;
				}
				try {
					// queueSize counts the commands still pending after this one was taken.
					r.run(commands.size(), stopped);
				}
				catch (Throwable t) {
					RecorderUiPlugin.getDefault().logError(t);
				}
			}
		} 
		catch (InterruptedException e) {
			RecorderUiPlugin.getDefault().logError(e);
		}
	}
}
