/*
 * Coordinates threads that read or change the test workspace model and gathers their edits into
 * one root change that is committed and broadcast once every thread has left. Each run call wraps
 * a runnable in checkIn and checkOut, which track per-thread nesting depth and allow one writer at
 * a time; readers never wait for the writer. When the last checked-in thread checks out, the
 * accumulated change is committed, the affected projects are marked modified and listeners are
 * notified. Requests for write access made during that notification are rejected.
 */
package com.ibm.rational.test.lt.workspace.internal.builder;

import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.internal.model.TestProject;
import com.ibm.rational.test.lt.workspace.internal.model.TestWorkspaceRoot;
import com.ibm.rational.test.lt.workspace.internal.model.change.TestResourceChange;
import com.ibm.rational.test.lt.workspace.internal.model.change.TestRootContainerChange;
import com.ibm.rational.test.lt.workspace.internal.model.change.TestWorkspaceChangeEvent;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDelta;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.util.SafeRunnable;

public class LtWorkspaceChangeManager {
	
	protected final TestWorkspaceRoot workspaceRoot;
	protected final LtWorkspacePlugin eventManager;
	private final boolean logChanges;
	private final boolean logState;
	
	/**
	 * Guards every mutable field below; threads waiting for write access wait on it and are woken
	 * by notifyAll.
	 */
	private Object accessLock = new Object();
	/**
	 * Created by the first writer and shared by all later writers until the commit, which resets
	 * it to null.
	 */
	private TestRootContainerChange currentChange;
	/**
	 * Nesting depth per checked-in thread; a commit happens only when this map becomes empty.
	 */
	private Map<Thread,Integer> readingThreads = new HashMap<Thread,Integer>();
	private Thread writingThread;
	/**
	 * Zero outside a commit; set to 1 while committing, and each nested checkIn made during the
	 * commit adds one more.
	 */
	private int commitRecurseCount;
	
	private List<ITestWorkspaceChangeListener> workspaceChangeListeners = Collections
			.synchronizedList(new ArrayList<ITestWorkspaceChangeListener>());
	
	
	public LtWorkspaceChangeManager(TestWorkspaceRoot workspaceRoot, LtWorkspacePlugin eventManager) {
		this.workspaceRoot = workspaceRoot;
		this.eventManager = eventManager;
		
		this.logChanges = LtWorkspacePlugin.isDebugEnabled("changes");
		this.logState = LtWorkspacePlugin.isDebugEnabled("changeManager");
	}
	
	
	/**
	 * Only the thread that currently holds write access may read the shared change, since other
	 * threads may be editing it.
	 */
	public TestRootContainerChange getRootChange() {
		synchronized (accessLock) {
			if (writingThread != Thread.currentThread())
				throw new IllegalStateException("Current thread is not holding write access to the current test workspace change");
			return currentChange;
		}
	}
	
	
	/**
	 * Must be invoked while holding accessLock.
	 */
	private void commit() {
		currentChange.freeze();
		
		if (currentChange.isEmpty())
			return;
		
		if (logChanges) {
			System.out.println("Commiting change:");
			System.out.println(currentChange.toString());
		}
		// Additions are committed first, then metadata, then removals.
		currentChange.commitAdditions(null);
		
		currentChange.commitMetadata();
		
		// Removals are committed after additions.
		currentChange.commitRemovals();
	}
	
	
	/**
	 * checkIn returns the caller's previous write state, and the finally block hands it to
	 * checkOut, so nesting unwinds even when the runnable throws; interruption and CoreException
	 * are logged, not rethrown.
	 */
	public void run(IWorkspaceRunnable runnable, boolean requestWriteAccess, IProgressMonitor monitor) {
		try {
			boolean wasHoldingWriteAccess;
			wasHoldingWriteAccess = checkIn(requestWriteAccess);
			try {
				runnable.run(monitor);
			} finally {
				checkOut(wasHoldingWriteAccess);
			}
		}catch (InterruptedException e) {
			LtWorkspacePlugin.getDefault().logError("Test workspace operation was interrupted", e);
		}catch (CoreException e) {
			LtWorkspacePlugin.getDefault().logError(e);
		}
	}
	
	private String toStateString() {
		StringBuilder sb = new StringBuilder();
		sb.append("readingThreads: ");
		for(Map.Entry<Thread,Integer> entry : readingThreads.entrySet()) {
			sb.append(entry.getKey());
			sb.append('(');
			sb.append(entry.getValue());
			sb.append("), ");
		}
		sb.append("writingThread: ");
		sb.append(writingThread);
		return sb.toString();
	}
	
	/**
	 * @param requestWriteAccess
	 * @return true if current thread was already holding write access before the call.
	 */
	private boolean checkIn(boolean requestWriteAccess) throws InterruptedException {
		final Thread currentThread = Thread.currentThread();
		synchronized (accessLock) {
			// While a commit is notifying listeners, reads are only counted so that the matching
			// checkOut can balance them, and writes are refused.
			if (commitRecurseCount > 0) {
				if (requestWriteAccess)
					throw new IllegalStateException("Cannot make changes to test workspace model while change notification is in progress");
				else {
					commitRecurseCount++;
					return false;
				}
			}
			
			Integer depth = readingThreads.get(currentThread);
			if (depth == null)
				depth = 0;
			
			if (logState) {
				boolean treeLocked = ResourcesPlugin.getWorkspace().isTreeLocked();
				System.out.println("LtWorkspaceChangeManager: checkIn ("+currentThread+", requestWrite: "+requestWriteAccess+", nesting: "+(depth + 1)+", "+toStateString()+", treeLocked: "+treeLocked+", currentRule: "+Job.getJobManager().currentRule()+")");
			}
			
			readingThreads.put(currentThread, depth + 1);
			
			boolean wasHoldingWriteAccess = (writingThread == currentThread);
			// A writer that nests a read-only call gives up write access so other threads can
			// write meanwhile; checkOut takes it back.
			if (wasHoldingWriteAccess) {
				if (! requestWriteAccess) {
					writingThread = null;
					accessLock.notifyAll();
				}
			}else if (requestWriteAccess) {
				try {
					while(writingThread != null) {
						accessLock.wait();
					}
				} catch (InterruptedException e) {
					// Undo the depth increment before rethrowing, so an interrupted wait leaves no
					// stale entry that would block the commit.
					if (depth == 0)
						readingThreads.remove(currentThread);
					else
						readingThreads.put(currentThread, depth);
					throw e;
				}
				
				if (currentChange == null) {
					currentChange = new TestRootContainerChange(workspaceRoot);
				}
				writingThread = currentThread;
			}
			return wasHoldingWriteAccess;
		}
	}
	
	private void checkOut(boolean currentThreadHeldWriteAccessBeforeCheckIn) throws InterruptedException {
		Thread currentThread = Thread.currentThread();
		synchronized (accessLock) {
			
			// Balances a read made during a commit; the count of 1 belongs to the commit itself
			// and is cleared in its finally block.
			if (commitRecurseCount > 1) {
				commitRecurseCount--;
				return;
			}
			
			Integer depth = readingThreads.get(currentThread);
			if (depth == null)
				throw new IllegalStateException("The current thread has not checked in");
			
			if (logState) {
				System.out.println("LtWorkspaceChangeManager: checkOut ("+currentThread+", restoredWriteAccess: "+currentThreadHeldWriteAccessBeforeCheckIn+", nesting: "+depth+", "+toStateString()+", currentRule: "+Job.getJobManager().currentRule()+")");
			}
			
			if (depth == 1) {
				readingThreads.remove(currentThread);
			}else {
				readingThreads.put(currentThread, depth-1);
			}
			
			// Example: T checks in for write (depth 1, returns false), then nests a read (depth 2,
			// write released, returns true); that nested checkOut waits for any other writer to
			// finish and takes write access back, and T's last checkOut clears it.
			if (currentThreadHeldWriteAccessBeforeCheckIn) {
				if (writingThread != currentThread) {
					while(writingThread != null) {
						accessLock.wait();
					}
					writingThread = currentThread;
				}
			}else {
				if (writingThread == currentThread)
					writingThread = null;
			}
			
			// The last thread out performs the commit and notifies the listeners while still
			// holding accessLock.
			if (readingThreads.isEmpty()) {
				if (currentChange != null) {
					try {
						commitRecurseCount = 1;
						commit();
						
						if (! currentChange.isEmpty()) {
							markModifiedProjects(currentChange);
							notifyWorkspaceChangeListeners(new TestWorkspaceChangeEvent(currentChange));
						}
					} finally {
						commitRecurseCount = 0;
						currentChange = null;
					}
				}
			}
			
			accessLock.notifyAll();
		}
	}

	
	
	private static void markModifiedProjects(TestRootContainerChange rootDelta) {
		for(TestResourceChange delta : rootDelta.getAffectedChildren()) {
			// Each top-level affected child is cast to TestProject, and removed projects are not
			// marked.
			TestProject p = (TestProject) delta.getResource();
			if (delta.getKind() != ITestResourceDelta.Kind.REMOVED)
				p.markModified();
		}
	}
	
	
	public void addListener(ITestWorkspaceChangeListener listener) {
		workspaceChangeListeners.add(listener);
	}

	public void removeListener(ITestWorkspaceChangeListener listener) {
		workspaceChangeListeners.remove(listener);
	}

	private void notifyWorkspaceChangeListeners(final TestWorkspaceChangeEvent event) {
		List<ITestWorkspaceChangeListener> listeners;
		synchronized (workspaceChangeListeners) {
			// Iterating a copy lets listeners add or remove listeners during notification;
			// SafeRunner keeps one failing listener from stopping the rest.
			listeners = new ArrayList<ITestWorkspaceChangeListener>(workspaceChangeListeners);
		}
		for(final ITestWorkspaceChangeListener l : listeners) {
			SafeRunner.run(new SafeRunnable() {
				public void run() throws Exception {
					l.testResourcesChanged(event);
				}
			});
		}
	}
	
}
