package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.engine.IDispatcher;
import com.ibm.rational.test.lt.kernel.engine.IQueue;
import com.ibm.rational.test.lt.kernel.impl.Countable;
import com.ibm.rational.test.lt.kernel.io.impl.KernelBufferFactory;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Implementation of IDispatcher intended to be used with BREW.
 * Uses ThreadPoolExecutor to manage pool of worker threads.
 */

public class BREWDispatcher extends Countable implements IDispatcher {
	/**
	 * Every accessor below casts this to ThreadPoolExecutor, which is the only type
	 * createBREWExecutorService builds.
	 */
	Executor exec;
	
	boolean shutdown = false;
	Object pauseLock = new Object();
	ThreadGroup threadGroup;
	/**
	 * Both thread factories increment this while holding the threadGroup lock, so worker names
	 * such as Brother-1 and Brother-2 are never reused.
	 */
	int workerNumber = 1;   	// Identifies the worker thread
	
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;	

	/**
	 * The thread factories and checkForBlockedActions all synchronize on threadGroup.
	 */
	public BREWDispatcher() {
		if (Engine.getInstance()!=null)
			threadGroup = Engine.getInstance().getThreadGroup();
		exec = createBREWExecutorService();
	}

	public void add(IQueue aQueue) {
		throw new RuntimeException("not implemented");
	}

	public void dispatch(IKAction action, IQueue q) {
		dispatch(action);
	}

	public void dispatch(IKAction action) {
		// add action to the queue
		exec.execute(action);
	}
	// If the pool has fewer than the maximum number of threads,
	// grow it by the difference, but by no more than 10 threads.
	public void hireBrothers() {
		// Example: pool 35 and max 50 hires 10 threads; pool 45 and max 50 hires 5.
		int poolSize = this.getPoolSize();
		int maxPoolSize = this.getMaximumPoolSize();
		if (poolSize < maxPoolSize) {
			int numToHire = maxPoolSize - poolSize;
			if (numToHire > 10) numToHire = 10;
			hireBrothers(numToHire);
		}
	}
	/**
	 * A request that would push the pool past the maximum is ignored outright, not clipped.
	 * Example: pool 45, max 50 and a request for 10 adds nothing.
	 */
	public synchronized void hireBrothers(int threadCount) {
		// Only grow the pool if the new size stays within the maximum
		if (threadCount > 0
		&& Math.max(getPoolSize(), getCorePoolSize())+threadCount <= getMaximumPoolSize()) {

			// Add any buffers needed for the new threads
			KernelBufferFactory bf = Engine.getInstance().getBufferFactory();
			// Buffers are added before the core size is raised, because raising it can start
			// threads straight away.
			bf.addBuffersForNewWorkerThreads(threadCount);
			
			ThreadPoolExecutor tpe = (ThreadPoolExecutor)exec;
			int corePoolSize = tpe.getCorePoolSize();
			// This raises the core size, not the current pool size. The executor then starts the
			// extra threads as work arrives.
			tpe.setCorePoolSize(corePoolSize+threadCount);

		}
	}
	// Shrink the pool
	public synchronized void downSize(int threadCount) {
		// Keep at least one core thread
		if (threadCount > 0) {
			ThreadPoolExecutor tpe = (ThreadPoolExecutor)exec;
			int newCorePoolSize = tpe.getCorePoolSize()-threadCount;
			// The floor is one core thread. Example: core 3 and downSize(5) gives 1. Threads above
			// the new core size end once they are idle.
			if (newCorePoolSize < 1) newCorePoolSize = 1;
			tpe.setCorePoolSize(newCorePoolSize);
		}
	}
	// UNIMPLEMENTED OBSOLETE
	public IQueue getQueue() {
		throw new RuntimeException("not implemented");
	}
	// UNIMPLEMENTED OBSOLETE
	public IQueue[] getQueues() {
		throw new RuntimeException("not implemented");
	}
	// UNIMPLEMENTED OBSOLETE
	public void remove(IQueue aQueue) {
		throw new RuntimeException("not implemented");
	}
	// UNIMPLEMENTED OBSOLETE
	public void setQueue(IQueue q) {
		throw new RuntimeException("not implemented");
	}
	// UNIMPLEMENTED OBSOLETE
	public void step() {
		throw new RuntimeException("not implemented");
	}
	/* 
	 * Remove and discard the actions still waiting in the queue
	 */
	public void drain() {
			ThreadPoolExecutor tpe = (ThreadPoolExecutor)exec;
			ArrayList<Runnable> al = new ArrayList<Runnable>();
			// Drained actions are dropped and never run. Actions already running are not affected.
			tpe.getQueue().drainTo(al);
	}
	/*
	 * Hmmm.  There is no documented way to determine if
	 * a ThreadPoolExecutor is paused or not.
	 */
	public boolean isPaused() {
		// Always reports false.
		return false;
	}
	public boolean isRunning() {
		// This only reflects whether shutdown() was called. The executor and its daemon threads
		// are left as they are.
		return shutdown ? false : true;
	}
	// UNIMPLEMENTED OBSOLETE
	public void pause() {
		throw new RuntimeException("not implemented");
	}
	// UNIMPLEMENTED OBSOLETE
	public void resume() {
		throw new RuntimeException("not implemented");
	}  
	/*
	 *  Tidy up once execution has completed
	 */
	public void shutdown() {
		shutdown = true;
		ThreadPoolExecutor tpe = (ThreadPoolExecutor)exec;
		if(Engine.getInstance()!=null && (Engine.getInstance().wouldLog(49) )){
			//Display statistics
			pdLog.log(subComp, "RPXE0001W_INFOSTR", 49,new String[]{"BREW actions completed = "+tpe.getCompletedTaskCount()});
			pdLog.log(subComp, "RPXE0001W_INFOSTR", 49,new String[]{"BREW largest pool size = "+tpe.getLargestPoolSize()});		
		}
	} 
	/* 
	 * Get number of actions completed
	 */
	public long getCompletedTaskCount() {
		ThreadPoolExecutor tpe = (ThreadPoolExecutor)exec;
		return tpe.getCompletedTaskCount();
	}
	/*
	 * Pool state accessors.
	 */
	public int getActiveCount() {
		ThreadPoolExecutor tpe = (ThreadPoolExecutor)exec;
		return tpe.getActiveCount();
		
	}
	public int getCorePoolSize() {
		ThreadPoolExecutor tpe = (ThreadPoolExecutor)exec;
		return tpe.getCorePoolSize();
	}
	public int getMaximumPoolSize() {
		ThreadPoolExecutor tpe = (ThreadPoolExecutor)exec;
		return tpe.getMaximumPoolSize();
	}
	public int getLargestPoolSize() {
		ThreadPoolExecutor tpe = (ThreadPoolExecutor)exec;
		return tpe.getLargestPoolSize();
	}
	public int getPoolSize() {
		ThreadPoolExecutor tpe = (ThreadPoolExecutor)exec;
		return tpe.getPoolSize();
	}
	/* 
	 * Number of actions waiting in the queue
	 */
	public int getQueueSize() {
		ThreadPoolExecutor tpe = (ThreadPoolExecutor)exec;
		return tpe.getQueue().size();
	}

	/* 
	 * Creates the ThreadPoolExecutor that runs the actions.
	 * New workers are created as needed, up to a max of maximumPoolSize.  
	 * Idle threads beyond the core count are reclaimed after the keep-alive time.
	 * 
	 * The system properties "rptThreadCount", "rptMaxThreadCount" and
	 * "rptThreadKeepAlive" override the defaults; "rptDynamicThreads"
	 * selects the dynamic deque.
	 */
	private ExecutorService createBREWExecutorService() {
		ThreadPoolExecutor exec = null;

		// Some reasonable defaults
		int corePoolSize = 10;
		int maxPoolSize = 50;
		long keepAliveTime = 60000;  // 60 Seconds
		// Example: rptThreadCount=80 with no rptMaxThreadCount gives core 80, and max is raised
		// from 50 to 80, because ThreadPoolExecutor rejects a maximum below the core size.
		try {
			// "rptThreadCount" : core "worker" threads to be created
			if (System.getProperty("rptThreadCount")!=null) 
				corePoolSize = (new Integer(System.getProperty("rptThreadCount"))).intValue();

			// "rptMaxThreadCount" : the upper bound on the number of threads
			if (System.getProperty("rptMaxThreadCount") != null) 
				maxPoolSize = (new Integer(System.getProperty("rptMaxThreadCount"))).intValue();

			// "rptThreadKeepAlive" : time to keep extra idle threads around before being reclaimed (in ms)
			if (System.getProperty("rptThreadKeepAlive") != null) 
				keepAliveTime = (new Integer(System.getProperty("rptThreadKeepAlive"))).intValue();

			// If # of core threads > Max # of threads, resort to core threads
			if (maxPoolSize < corePoolSize) maxPoolSize = corePoolSize;
			
			// Only the presence of rptDynamicThreads matters; its value is never read.
			if(System.getProperty("rptDynamicThreads")!=null) {
				BREWDequeDynamic deque = new BREWDequeDynamic();
				exec = new ThreadPoolExecutor(
					corePoolSize, // Core Thread Pool Size
					maxPoolSize, // Maximum Thread Pool Size
					keepAliveTime, // Time to keep extra worker threads
					TimeUnit.MILLISECONDS,
					deque,
					getThreadFactory("Citizen-")
					);
				// Without this handler, an action refused by the deque while the pool is at its
				// maximum would be aborted instead of queued.
				BREWDequePolicyDynamic dequePolicy = new BREWDequePolicyDynamic();
				exec.setRejectedExecutionHandler(dequePolicy);
				// the deque needs the executor to compare its load with the pool size
				deque.setThreadPoolExecutor(exec);
			} else {
				// The unbounded deque always accepts an action, so in this mode the executor never
				// starts threads beyond the core size. Only hireBrothers grows the pool.
				exec = new ThreadPoolExecutor(
					corePoolSize, // Core Thread Pool Size
					maxPoolSize, // Maximum Thread Pool Size
					keepAliveTime, // Time to keep extra worker threads
					TimeUnit.MILLISECONDS,
					new LinkedBlockingDeque(), 
					getThreadFactory("Brother-")
					);
			}


		} catch(Exception e) {
			if(Engine.getInstance()!=null && (Engine.getInstance().wouldLog(49) )){
				pdLog.log(subComp, "RPXE0001W_INFOSTR", 49,new String[]{"BREWDispatcher() exception"},e);
			}
			throw new RuntimeException("BREWDispatcher() exception", e);
		}
		return exec;
	}
	/*
	 * Returns a factory for worker threads that run the worker initializers
	 * when any are configured.
	 */
	public ThreadFactory getThreadFactory(String baseName) {
		// Need to see if using the new thread Class with initializers...
		ArrayList initfinal = Engine.getInstance().getInitializeFinalize();
		// Initializer-aware threads are used only when at least one initializer class is
		// configured.
		if(initfinal!=null && initfinal.size()>0) {
			return new BREWThreadFactoryIF(baseName);
		} else {
			return new BREWThreadFactory(baseName);
		}
	}

	/**
	 * Threads are daemons, so they do not keep the JVM alive.
	 */
	class BREWThreadFactory implements ThreadFactory {
		String name;
		public BREWThreadFactory(String name) { this.name = name; }
		public Thread newThread(Runnable runnable) {
			BREWThread bt;
			synchronized(threadGroup) {
				bt = new BREWThread(threadGroup,runnable,name+(workerNumber++));
				bt.setDaemon(true);
			}
			return bt;
		}
	}
	class BREWThreadFactoryIF extends BREWThreadFactory {
		public BREWThreadFactoryIF(String name) { 
			super(name);
		}		
		public Thread newThread(Runnable runnable) {
			BREWThreadIF bt;
			synchronized(threadGroup) {
				bt = new BREWThreadIF(threadGroup,runnable,name+(workerNumber++));
				bt.setDaemon(true);
			}
			return bt;
		}
	}

	/*
	 * Extended LinkedBlockingDeque that refuses new actions while the busy threads
	 * plus the queued actions reach the pool size, so the executor starts more threads;
	 * once the pool is at its maximum the rejection handler queues the action.
	 */
	class BREWDequeDynamic<Runnable> extends LinkedBlockingDeque<Runnable> {
		/**
		 * This is set right after the executor is built; offer reads it on every call.
		 */
		private ThreadPoolExecutor exec;
		public BREWDequeDynamic() {
			super();
		}
		public void setThreadPoolExecutor(ThreadPoolExecutor exec) {
			this.exec = exec;
		}
		/**
		 * Example: 10 threads, 8 active and 2 queued gives 10, which is not below 10, so the
		 * action is refused and the executor adds a thread if it is below its maximum. With an
		 * empty pool every offer is refused, so threads get created.
		 */
		public boolean offer(Runnable r) {
			// count the # active threads plus the actions in the queue
			int numActiveBrothers = exec.getActiveCount() + super.size();
			
			// accept only while the active and waiting count is below the pool size
			if (numActiveBrothers < exec.getPoolSize() && super.offer(r))
				return true;
			else
				return false;
		}
	}
	/*
	 * Rejected execution handler that queues the action anyway.
	 */
	class BREWDequePolicyDynamic implements RejectedExecutionHandler {
		/**
		 * Creates an object that blocks until room is made in the queue.
		 */
		public BREWDequePolicyDynamic(){ }

		/**
		 * Puts the Runnable to the queue, waiting if necessary.
		 */
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			try {
				// put goes to the deque's own insert and skips the load check in offer. An
				// interrupt turns into a rejection thrown back to the caller of execute.
				executor.getQueue().put(r);
			}
			catch (InterruptedException e) {
				throw new RejectedExecutionException(e);
			}
		}
	}
	/**
	 * Abandons actions that have run past their blocked timeout, then dispatches them again.
	 */
	public void checkForBlockedActions() {
		
		synchronized (threadGroup) {
			// activeCount is only an estimate. Threads that do not fit in the array are skipped
			// until the next call.
			Thread[] threads = new Thread[threadGroup.activeCount()];
			threadGroup.enumerate(threads);			
			for (int i = 0; i < threads.length; i++)
			{
				if (threads[i] instanceof BREWThread)
				{
					BREWThread bt = (BREWThread) threads[i];
					KAction action = (KAction) bt.getAction();	
					// A blocked timeout of zero or less turns detection off for that action.
					if(action!=null && action.getBlockedTimeout()>0 && action.executionTime()>=action.getBlockedTimeout()) {					
						if (action != null && 
								action.getState() != 6 &&
								action.getState() != 5 )
						{		
							if(Engine.getInstance().wouldLog(15) ) {
								pdLog.log(subComp, "RPXE1001I_FINESTR", 15,new String[]{"Blocked Action Detection abandoning action '" + action.getName() + "'"});
							}
							action.abandon();
							// The abandoned action goes back through the dispatcher so that it
							// runs again.
							Kernel.getDispatcher().dispatch(action);
						}
					}
				}
			}//end for		

		}
	}	
}
