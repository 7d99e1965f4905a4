/*
 * Runs a loop that takes actions from a queue and executes them one at a time, recording how long
 * each dequeue waited and how long each execution took. Before the loop it calls initializeWorker
 * on each named class. After the loop it runs an optional finalizer task and then calls
 * finalizeWorker on each named class. Several fields support health reporting: ringIn stamps the
 * time after every dequeue, updateJob shifts the current job text into the last job text, and
 * working marks whether an action is running. Pause and shutdown only set flags, which the loop
 * checks at the top of each pass.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.ICounter;
import com.ibm.rational.test.lt.kernel.IKInitializeFinalize;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.engine.IQueue;
import com.ibm.rational.test.lt.kernel.engine.IWorker;
import com.ibm.rational.test.lt.kernel.impl.Countable;
import com.ibm.rational.test.lt.kernel.impl.Messages;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.util.ArrayList;

public class Worker extends Countable implements IWorker {

	private boolean paused = false;

	private boolean stopped = false;

	private IQueue queue;

	private String name;

	private boolean running = false;

	private boolean stopRequested = false;

	private int numActiveActions = 0;
	
	private IKAction currentAction = null;
	
	/**
	 * Holds the milliseconds the latest executed action spent waiting in the queue; both counters
	 * are registered in the constructor and cleared by reset.
	 */
	private ICounter dequeueCounter = Kernel.getCounterFactory().getCounter();

	private ICounter executeCounter = Kernel.getCounterFactory().getCounter();

	// Worker ping implementation
	protected boolean working = false;

	/**
	 * Test time of the latest dequeue return; zero means the worker has never rung in.
	 */
	protected long lastRingIn  = 0;

	protected StringBuffer lastJob;

	protected StringBuffer currentJob;

	/**
	 * Timeout given to every dequeue; at 20 s it stays below the 30 s limit getHealth uses,
	 * provided dequeue returns by then.
	 */
	protected long	pingTime				= 	20 * 1000;		// 20 seconds
	
	private Runnable finalizerTask			= null;
	
	/**
	 * Class names that are each instantiated twice, once for initializeWorker at start and again,
	 * as a new instance, for finalizeWorker at exit.
	 */
	private ArrayList initializeFinalize;

	/*
	 *	PD logging
	 */
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	public Worker(IQueue queue) {
		super();
		setQueue(queue);
		dequeueCounter.setName("dequeue-counter");
		executeCounter.setName("execute-counter");
		addCounter(dequeueCounter);
		addCounter(executeCounter);
		// Runs after addCounter so both new counters start cleared.
		reset();
		lastJob = new StringBuffer();
		currentJob = new StringBuffer();
	}

	public void reset() {
		resetCounters();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IQueue getQueue() {
		return queue;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setQueue(IQueue queue) {
		this.queue = queue;
	}

	@Override
	public void setAction(IKAction action) {
		this.currentAction = action;
	}

	@Override
	public IKAction getAction() {
		return this.currentAction;
	}

	@Override
	public void run() {
		IKAction action = null;
		// A class that fails to load or initialize is logged at level 15 and skipped, and the
		// remaining names still run.
		if (initializeFinalize!=null) {
			// Initialize the worker at birth
			for (int i=0;i<initializeFinalize.size();i++) {
				String className = null;
				try {
					className = (String) initializeFinalize.get(i);
					Class c = Class.forName(className);
					IKInitializeFinalize kif = (IKInitializeFinalize) c.newInstance();
					kif.initializeWorker();
				} catch (Throwable t) {
					if (Engine.getInstance().wouldLog(15)) {
						pdLog.log(subComp,"RPXE1001I_FINESTR",15,
								new String[] { "Worker initializer attempt to load  and run '"+className+"' failed: "},t);
					}
				}
			}
		}
		setRunning(true);
		// Exits once shutdown sets stopped or the thread is interrupted; the interrupt handler
		// does both.
		while(!stopped && !Thread.currentThread().isInterrupted()) {
			try {
				// Pause and stop are turned into a WorkerException so they go through the general
				// Throwable handler below.
				if (stopped || paused) {
					if (paused) {
						throw new WorkerException(Messages.getString("Worker.kernel_engine_worker_paused")); //$NON-NLS-1$
					} else {
						throw new WorkerException(Messages.getString("Worker.kernel_engine_worker_stopped")); //$NON-NLS-1$
					}
				} else {
					working = false;
					updateJob("Idle"); //$NON-NLS-1$ // Worker ping implementation
					long start = Time.currentTimeMillis();
					action = (IKAction)queue.dequeue(pingTime); // Worker ping implementation
					ringIn();	// Worker ping implementation
					// After an empty dequeue the worker waits up to 1 s on the queue's notifier
					// and then tries once more; start is reset so the notifier wait is not counted
					// as dequeue time.
					if (action == null) {
						// Worker ping implementation
						working = false;
						synchronized(queue.getNotifier()) {
							queue.getNotifier().wait(1000);
						}
						start = Time.currentTimeMillis();
						action = (IKAction)queue.dequeue(pingTime);
						ringIn();	// Worker ping implementation
					}
					long end = Time.currentTimeMillis();
					
					if ((action != null) && !stopRequested) {
						working = true; // Worker ping implementation
						numActiveActions = 1;
						
						updateJob(action.getName() + " (" + action.getId() + ") user " + action.getVirtualUserName());
						// For example, start 1000 and end 1250 record 250 ms; nothing is recorded
						// when no action runs.
						dequeueCounter.setValue(end-start);
						setAction(action); // Keep a reference to the current action in progress

						start = Time.currentTimeMillis();
						action.executeAction();
						end = Time.currentTimeMillis();
						setAction(null); // We're done with this action, so reset it
						executeCounter.setValue(end-start);
						// Only ever 0 or 1, since one worker runs one action at a time.
						numActiveActions = 0;
					} else if ((action != null) && stopRequested) {
						// If stopRequested and this action has a parent,
						// as soon as we wake up from the dequeue, stop the parent
						IKAction parent = action.getParent();
						if (parent != null) {
							if (Engine.getInstance().wouldLog(15)) {
								pdLog.log(subComp,"RPXE1088I_STOPREQUESTED",15,new String[] { parent.getName(),
								 parent.getClass().toString(), action.getVirtualUserName() });
							}
							parent.finish();
						}
					}
				}
			} catch (InterruptedException e) {
				if (Engine.getInstance().wouldLog(15)) {
					pdLog.log(subComp,"RPXE1089I_INTERRUPTED",15,new String[] { Thread.currentThread().getName() });
				}
				setRunning(false);	// Worker ping implementation
				working = false;	// Worker ping implementation
				numActiveActions = 0;
				updateJob("Stopped"); //$NON-NLS-1$   // Worker ping implementation
				shutdown();
				// stopped is already set by shutdown, so the loop ends at its next check.
				Thread.currentThread().interrupt(); // Preserve the interrupt status
			} catch (Throwable t) {
				if (Engine.getInstance().wouldLog(69)) {
					pdLog.log(subComp,"RPXE0029W_THROWABLE",69,t);
				}
				// The report names the job text last set by updateJob; the most recently dequeued
				// action, if any, is then finished.
				Engine.getInstance().reportException(t,
						" from worker executing "+currentJob.toString());
				if (action != null) {
					action.finish();
				}
				numActiveActions = 0;
			}
		}
		// The task set by eatIt runs once, before the finalizer classes.
		if (finalizerTask!=null) {
			finalizerTask.run();
		}
		if (initializeFinalize!=null) {
			for (int i=0;i<initializeFinalize.size();i++) {
				// Finalize the worker at death
				String className = null;
				try {
					className = (String) initializeFinalize.get(i);
					Class c = Class.forName(className);
					IKInitializeFinalize kif = (IKInitializeFinalize) c.newInstance();
					kif.finalizeWorker();
				} catch (Throwable t) {
					if (Engine.getInstance().wouldLog(15)) {
						pdLog.log(subComp,"RPXE1001I_FINESTR",15,
								new String[] { "Worker finalizer attempt to load  and run '"+className+"' failed: "},t);
					}
				}
			}
		}
	}

	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public void pause() {
		paused = true;
	}

	@Override
	public void resume() {
		paused = false;
	}

	@Override
	public void shutdown() {
		// Also sets paused, so isPaused reports true after shutdown.
		paused = true;
		stopped = true;
	}

	@Override
	public void drain() {
		// Only pauses; the loop keeps running but takes no actions while paused.
		pause();
	}

	protected void setRunning(boolean value) {
		running = value;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void setStopRequested() {
		stopRequested = true;
	}
	
	@Override
	public String getLastJob() {
		return null;
	}

	@Override
	public String getCurrentJob() {
		return currentJob.toString();
	}

	@Override
	public void ringIn() {
		lastRingIn = Time.timeInTest();
	}

	@Override
	public String getHealth() {
		// Checked in order: for example, a ring-in 70 s ago gives status[4], 45 s gives status[3],
		// and 10 s while working gives status[2].
		if (lastRingIn == 0) {
			return status[1];
		}
		long timeSince = Time.timeInTest() - lastRingIn;
		if (timeSince > 60*1000) {
			return status[4];
		}
		if (timeSince > (30 * 1000)) {
			return status[3];
		}
		if (working) {
			return status[2];
		}
		return status[0];
	}

	@Override
	public String status() {
		return getName() + ": " + getHealth() + ", current: " + currentJob.toString() + ", last: " + lastJob;
	}

	@Override
	public void updateJob(String job) {
		// Shifts the current job into the last job; since the loop sets "Idle" before each
		// dequeue, lastJob usually holds the previous action's description.
		lastJob.setLength(0);
		lastJob.append(currentJob);
		currentJob.setLength(0);
		currentJob.append(job);
	}

	@Override
	public int getNumActiveActions() {
		return numActiveActions;
	}

	public void eatIt(Runnable r) {
		// A later call replaces an earlier task; only one task runs at exit.
		finalizerTask = r;
	}

	@Override
	public void setInitializeFinalize(ArrayList initializerFinalize) {
		initializeFinalize = initializerFinalize;
	}
	public void runRunnable(String runnableName) {
		// Loads the class by name, creates it with its no-argument constructor and runs it on the
		// caller's thread; any failure is logged at level 15 and not rethrown.
		try {
			Class c = Class.forName(runnableName);
			Runnable r = (Runnable) c.newInstance();
			r.run();
		} catch (Throwable t) {
			if (Engine.getInstance().wouldLog(15)) {
				pdLog.log(subComp,"RPXE1001I_FINESTR",15,
						new String[] { "Engine executeInitializers() attempt to load  and run '"+runnableName+"' failed: "},t);
			}
		}
		
	}
}
