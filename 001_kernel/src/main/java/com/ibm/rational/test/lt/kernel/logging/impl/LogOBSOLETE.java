/*
 * Queues log messages as LogEvents and writes them on a daemon Writer thread into rotating
 * java.util.logging files in the temp directory. The constructor takes a queue from the kernel's
 * queue factory, starts the worker and blocks until it reports running; getLogger hands out one
 * lazily built instance. The Writer ends when interrupted while waiting, or once done is set and
 * the queue is drained, then closes the file and notifies drainLock, which getLock exposes.
 */
package com.ibm.rational.test.lt.kernel.logging.impl;

import com.ibm.rational.test.lt.kernel.engine.IQueue;
import com.ibm.rational.test.lt.kernel.engine.IWorker;
import com.ibm.rational.test.lt.kernel.engine.impl.Kernel;
import com.ibm.rational.test.lt.kernel.engine.impl.Worker;
import com.ibm.rational.test.lt.kernel.impl.Messages;
import com.ibm.rational.test.lt.kernel.logging.ILog;
import com.ibm.rational.test.lt.kernel.logging.ILogger;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.eclipse.hyades.test.common.agent.ComptestAgent;
import org.eclipse.hyades.test.common.event.MessageEvent;
import org.eclipse.hyades.test.common.event.TypedEvent;

public class LogOBSOLETE implements ILog, ILogger {
	
	private static MessageEvent messageEvent = null;
	private static TypedEvent typedEvent = null;
	private static String testOwner = ""; //$NON-NLS-1$
	private ComptestAgent logAgent, statAgent;
	private static String testSuiteID=""; //$NON-NLS-1$
	private static FileHandler fh;
	private static LogOBSOLETE instance;
	private Object enqueueLock = new Object();
	@SuppressWarnings("unused")
	private StringBuffer out = new StringBuffer();

	private IQueue queue;
	private IWorker worker;
	private Thread workerThread;
	private Object drainLock = new Object();

	private LogOBSOLETE() {
		queue = Kernel.getQueueFactory().getQueue();
		worker = new Writer(queue);
		workerThread = new Thread(worker, Messages.getString("Log.kernel_logging_log_writer_thread_name")); //$NON-NLS-1$
		workerThread.setDaemon(true);          // placed off the thread so the worker goes away when the logger does
		workerThread.start();                
		// Polls every 100 ms; the thread-alive check stops the wait if the worker dies before
		// setting running.
		while (workerThread.isAlive() && !worker.isRunning()) {
		      try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
		    	  Thread.currentThread().interrupt();
			}
		}
	}

	public static ILog getLogger() {
		if(instance==null) {
			instance = new LogOBSOLETE();
		}
		return instance;
	}
	
	/**
	 * Interrupting the thread ends the Writer loop at its next wait on the queue notifier, leaving
	 * any events still queued unwritten.
	 */
	public void stop() {
		if (isActive()) {
			workerThread.interrupt();
		}
	}

	public Object getLock() {
		return drainLock;
	}

	/**
	 * Maps any value other than 0, 1 or 2 to 2; 5 becomes 2, 1 stays 1.
	 */
	private static int checkSeverity(int severity) {
		if(severity!=1 && severity!=0 && severity!=2) {
			severity = 2;
		}
		return severity;	
	
	}
	
	/**
	 * Only enqueues, so msg.toString() runs later on the Writer thread.
	 */
	public void log(int level, Object msg, String caller) {
		queue.enqueue(new LogEvent(level, msg, caller));
	}

	protected class LogEvent {
		public int logLevel;
		public Object msg;
		public String caller;
		
		public LogEvent(int logLevel, Object msg, String caller) {
			this.logLevel = logLevel;
			this.msg = msg;
			this.caller = caller;
		}
	}
	
	public class Writer extends Worker {
		
		boolean done = false;
		long messageCount = 0;
		
		public Writer(IQueue queue) {
			super(queue);
		}

		public long getMessageCount() {
			return messageCount;
		}
		
		public void run() {

			FileHandler file =null;
			try {
				// %t is the temp directory and %g the generation number; with a limit of
				// Integer.MAX_VALUE bytes and 10 files, rotation only follows a file reaching that
				// size.
				file = new FileHandler("%t/kernel%g.log", Integer.MAX_VALUE,10); //$NON-NLS-1$
				// Emits just the message and a newline, dropping level, time and source.
				Formatter formatter = new Formatter() {
		        	public String format(LogRecord record) {
		                return record.getMessage() + "\n"; //$NON-NLS-1$
		            }
				};
				file.setFormatter(formatter);
			} catch(IOException ioe) {
				System.err.println("IOException creating log file: " + ioe); //$NON-NLS-1$
			}
			
			setRunning(true);

			// One record is reused for every event, overwritten before each publish on this
			// thread.
			LogRecord log = new LogRecord(Level.ALL, ""); //$NON-NLS-1$

			LogEvent event;
			
			while(true){
				
				event = (LogEvent) getQueue().dequeue();
				
				// Empty queue: wait up to one second for a notify, then try once more; an
				// interrupt here ends the loop.
				if (event == null) {
					try {
						synchronized (getQueue().getNotifier()) {
							getQueue().getNotifier().wait(1000);
						}
					} catch (InterruptedException e) {
						break;
					}
					event = (LogEvent) getQueue().dequeue();
				}
				
				// done is set by Writer.interrupt(). The loop exits once it is set, no event is
				// in hand and the queue is empty.
				if (event == null && getQueue().size() == 0 && done) {
					break;
				}
				
				if ( event != null && log != null && file != null  ) {
					log.setMessage(event.msg.toString());
					log.setSourceClassName(event.caller);
					messageCount ++;
					file.publish(log);
				}
				
			}

			if ( file != null ) {
				file.publish(new LogRecord(Level.SEVERE,"Stopping Logger")); //$NON-NLS-1$
				file.close();
			}
			
			// Clearing running and notifying under drainLock lets callers waiting on getLock see
			// that the writer has finished.
			synchronized(drainLock) {
				setRunning(false);
				file = null;
				drainLock.notifyAll();
			}
		}
		
		public void interrupt() {
			done = true;
		}
	}

	public ComptestAgent getLogAgent() {
		return logAgent;
	}

	public ComptestAgent getStatAgent() {
		return statAgent;
	}

	public void setLogAgent(ComptestAgent logAgent) {
		this.logAgent = logAgent;
	}

	public void setStatAgent(ComptestAgent statAgent) {
		this.statAgent = statAgent;
	}
	
	/**
	 * Records the stat at level 0 with no caller, then returns the stat agent's write result, or
	 * false when none is set.
	 */
	public boolean writeStatEvent(String stat) {
		log(0, stat, null);
		if (statAgent != null) {
			return statAgent.write(stat);
		} else {
			return false;
		}
	}

	public IQueue getQueue() {
		return queue;
	}

	public IWorker getWorker() {
		return worker;
	}

	public Thread getWorkerThread() {
		return workerThread;
	}

	public boolean isActive() {
		return workerThread !=null;
	}
}
